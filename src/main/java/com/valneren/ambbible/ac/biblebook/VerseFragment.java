/*
 * Shows the verse step of a book-chapter-verse picker: a header naming the chosen book and chapter
 * above a grid of verse numbers for that chapter. The choice lives in selectedBook and
 * selectedChapter: onCreateView fills them from the arguments or from defaults, onActivityCreated
 * then builds the adapter and header, and displayVerse replaces both later. Tapping the book or
 * chapter label clears the matching selection and asks the host, through VersePageEventHandler, to
 * move back a step. Tapping a verse number reports the full choice to the host activity.
 */
package com.valneren.ambbible.ac.biblebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.U;
import com.valneren.ambbible.fr.base.BaseGotoFragment;

import yuku.afw.V;
import yuku.alkitab.model.Book;

public class VerseFragment extends Fragment {
	public static final String TAG = VerseFragment.class.getSimpleName();

	/**
	 * Keys shared by createArgs, which writes them, and onCreateView, which reads them back from
	 * the arguments.
	 */
	private static final String EXTRA_bookId = "bookId";
	private static final String EXTRA_chapter = "chapter";
	private static final String EXTRA_verse = "verse";

	// book names for selection
	Book[] books;

	TextView lSelectedBook;
	TextView lSelectedChapter;

	RecyclerView gridVerse;

	/**
	 * Book and 1-based chapter now shown; a chapter of 0 means none is chosen, which hides the
	 * chapter label.
	 */
	Book selectedBook;
	int selectedChapter;

	/**
	 * Set in intializeActivity only when the host is a GotoActivity, so it stays null under any
	 * other host.
	 */
	VersePageEventHandler versePageEventHandler;

	VerseAdapter verseAdapter;

	public interface VersePageEventHandler {

		void transitionVerseToBook();
		void transitionVerseToChapter();

	}

	/**
	 * Packs the ids into the Bundle that onCreateView reads with getArguments, so it must be set
	 * on the fragment before its view is created.
	 */
	public static Bundle createArgs(int bookId, int chapter, int verse) {
		Bundle res = new Bundle();
		res.putInt(EXTRA_bookId, bookId);
		res.putInt(EXTRA_chapter, chapter);
		res.putInt(EXTRA_verse, verse);
		return res;
	}

	/**
	 * Both selections are cleared before the host is told to show the book page, so the fragment
	 * keeps no stale book or chapter.
	 */
	private View.OnClickListener lSelectedBook_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedBook = null;
			selectedChapter = 0;

			versePageEventHandler.transitionVerseToBook();
		}
	};

	/**
	 * Keeps the book but clears the chapter, since going back to the chapter page still needs the
	 * chosen book.
	 */
	private View.OnClickListener lSelectedChapter_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedChapter = 0;

			versePageEventHandler.transitionVerseToChapter();
		}
	};

	/**
	 * Called by the host to show another chapter; a fresh adapter is built because VerseAdapter
	 * fixes its book and chapter when constructed. gridVerse must already exist, so this works
	 * only after onCreateView.
	 */
	public void displayVerse(final Book book, final int chapter) {
		selectedBook = book;
		selectedChapter = chapter;
		verseAdapter = new VerseAdapter(book, chapter);
		gridVerse.setAdapter(verseAdapter);
		displaySelectedBookAndChapter();
	}

	protected void displaySelectedBookAndChapter() {
		lSelectedBook.setText(underline(selectedBook.shortName));
		// if selectedBook == null then this method is completely wrong.
		lSelectedBook.setTextColor(U.getForegroundColorOnDarkBackgroundByBookId(selectedBook.bookId));
		// Chapter 0 means no chapter is picked, so the label is removed from the layout rather
		// than showing "0".
		if (selectedChapter == 0) {
			lSelectedChapter.setVisibility(View.GONE);
		} else {
			lSelectedChapter.setVisibility(View.VISIBLE);
			lSelectedChapter.setTextColor(Color.BLACK);
			lSelectedChapter.setText(underline(selectedChapter + ""));
		}
	}

	/**
	 * Underlines the whole text, from index 0 to its length, and returns it as a spannable for a
	 * TextView.
	 */
	private CharSequence underline(final CharSequence text) {
		SpannableStringBuilder res = SpannableStringBuilder.valueOf(text);
		res.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return res;
	}

	/**
	 * The column count comes from an integer resource, so it can differ between screen
	 * configurations.
	 */
	GridLayoutManager createLayoutManagerForNumbers() {
		return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.goto_grid_numeric_num_columns));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View res = inflater.inflate(R.layout.fragment_grid_verse, container, false);

		lSelectedBook = V.get(res, R.id.lVerseSelectedBook);
		lSelectedChapter = V.get(res, R.id.lVerseSelectedChapter);

		gridVerse = V.get(res, R.id.gridVerse);
		gridVerse.setLayoutManager(createLayoutManagerForNumbers());
		lSelectedBook.setOnClickListener(lSelectedBook_click);
		lSelectedChapter.setOnClickListener(lSelectedChapter_click);

		// Missing keys fall back to book id 1 and chapter 1; with no arguments at all the first
		// book of the active version and chapter 1 are used.
		Bundle args = getArguments();
		if (args != null) {
			int bookId = args.getInt(EXTRA_bookId, 1);
			int chapter = args.getInt(EXTRA_chapter, 1);
			selectedBook = S.activeVersion.getBook(bookId);
			selectedChapter = chapter;
		} else {
			selectedBook = S.activeVersion.getConsecutiveBooks()[0];
			selectedChapter = 1;
		}

		return res;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// load books
		books = S.activeVersion.getConsecutiveBooks();

		// Uses the selection set in onCreateView, which has run by now, so the grid and header
		// open on that chapter.
		verseAdapter = new VerseAdapter(selectedBook, selectedChapter);
		gridVerse.setAdapter(verseAdapter);
		displaySelectedBookAndChapter();
	}

	/**
	 * androidx's onAttach(Context) also calls the onAttach(Activity) override below when the host
	 * is an activity, so intializeActivity can run twice; both runs assign the same handler.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			intializeActivity(activity);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		intializeActivity(activity);
	}

	/**
	 * Only a GotoActivity host is cast to the handler; if it does not implement
	 * VersePageEventHandler, the catch prints the trace and the handler keeps its earlier value.
	 */
	private void intializeActivity(Activity activity) {
		try {
			if (activity instanceof GotoActivity) {
				versePageEventHandler = (VersePageEventHandler) activity;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Base for number grids: each cell is one inflated TextView whose text comes from textForView
	 * and whose colour comes from textColorForView, black unless a subclass overrides it.
	 */
	abstract class GridAdapter extends RecyclerView.Adapter<VH> {
		@Override
		public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
			return new VH(getActivity().getLayoutInflater().inflate(R.layout.item_goto_grid_cell, parent, false));
		}

		@Override
		public void onBindViewHolder(final VH vh, final int position) {
			// The cast relies on item_goto_grid_cell having a TextView as its root view.
			TextView tv = (TextView) vh.itemView;
			tv.setText(textForView(position));
			tv.setTextColor(textColorForView());
		}

		int textColorForView() {
			return Color.BLACK;
		}

		abstract CharSequence textForView(int position);
	}

	public class VH extends RecyclerView.ViewHolder {
		public VH(final View itemView) {
			super(itemView);
		}
	}

	/**
	 * Lists the verse numbers from 1 up to the verse count of one chapter of one book.
	 */
	class VerseAdapter extends GridAdapter {
		private final int chapter;
		private final Book book;

		public VerseAdapter(final Book book, final int chapter) {
			this.book = book;
			this.chapter = chapter;
		}

		@Override
		public int getItemCount() {
			// chapter is 1-based while verse_counts is 0-based: chapter 3 reads verse_counts[2],
			// and chapter 0 or a chapter past the end of the array gives an empty grid.
			if (chapter - 1 >= 0 && chapter - 1 < book.verse_counts.length) {
				return book.verse_counts[chapter - 1];
			} else {
				return 0;
			}
		}

		@Override
		CharSequence textForView(final int position) {
			// Position 0 shows "1", so the shown number is always the 1-based verse.
			return String.valueOf(position + 1);
		}

		@Override
		public void onBindViewHolder(final VH vh, final int position) {
			super.onBindViewHolder(vh, position);
			// Set on every bind because holders are recycled, and the lambda captures this bind's
			// position, so position 4 reports verse 5. The host activity must implement
			// GotoFinishListener or the cast throws on click.
			vh.itemView.setOnClickListener(v -> {
				// 3: finished on the verse page
				((BaseGotoFragment.GotoFinishListener) getFragment().getActivity()).onGotoFinished(3, book.bookId, chapter, position + 1);
			});
		}

		private VerseFragment getFragment() {
			return VerseFragment.this;
		}
	}

}
