/*
 * Shows a grid of chapter numbers for one book of the active version, with the book's short name
 * above it as an underlined, coloured label. The starting book and chapter come from arguments
 * built by createArgs; without arguments they default to the first book and chapter 1. Tapping a
 * number records the chapter and reports it to the host activity through ChapterPageEventHandler.
 * Tapping the label clears the selection and asks the host to go back to book selection. The host
 * can switch books with displayChapter or displaySingleChapter.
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
import com.valneren.ambbible.storage.Prefkey;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;

public class ChapterFragment extends Fragment {

    public static final String TAG = "ChapterFragment";

    private static final String EXTRA_bookId = "bookId";
    private static final String EXTRA_chapter = "chapter";

    public interface ChapterPageEventHandler {
        void onChapterSelected(Book book, int chapter);
        void onSingleChapterSelected(Book book, int chapter);
        void transitionChapterToBook();
    }

    /**
     * Assigned in onAttach only when the host is a GotoActivity, and called below without any null
     * check.
     */
    ChapterPageEventHandler chapterPageEventHandler;

    RecyclerView gridChapter;
    TextView lSelectedBook;
    ChapterAdapter chapterAdapter;

    /**
     * Filled in onActivityCreated with the active version's books in consecutive order.
     */
    Book[] books;
    Book selectedBook;
    /**
     * A 1-based chapter number; 0 means no chapter is selected, which is the value set when the
     * book label is tapped.
     */
    int selectedChapter;

    private View.OnClickListener lSelectedBook_click = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            // Resets to no selection (null book, chapter 0) before the host switches to the book
            // page.
            selectedBook = null;
            selectedChapter = 0;

            chapterPageEventHandler.transitionChapterToBook();
        }
    };

    public void displayChapter(Book book, int chapter) {
        selectedBook = book;
        selectedChapter = chapter;
        if (book != null) {
            // A book with exactly one chapter skips the grid: the host gets
            // onSingleChapterSelected, and the grid keeps its previous adapter even though
            // selectedBook has changed.
            if (book.chapter_count == 1) {
                chapterPageEventHandler.onSingleChapterSelected(book, chapter);
            } else {
                // Each book gets a new adapter because ChapterAdapter holds its book as a final
                // field; for example, a 50-chapter book produces cells 1 to 50.
                gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(book));
                displaySelectedBook();
            }
        }
    }

    /**
     * Unlike displayChapter, this always shows the grid, even for a one-chapter book, and never
     * calls back to the host.
     */
    public void displaySingleChapter(Book book, int chapter) {
        selectedBook = book;
        selectedChapter = chapter;
        if (book != null) {
            gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(book));
            displaySelectedBook();
        }
    }

    /**
     * Builds the arguments that onCreateView reads back, where 0 is also the default for a missing
     * book id or chapter.
     */
    public static Bundle createArgs(int bookId, int chapter) {
        Bundle res = new Bundle();
        res.putInt(EXTRA_bookId, bookId);
        res.putInt(EXTRA_chapter, chapter);
        return res;
    }

    protected void displaySelectedBook() {
        if (selectedBook != null) {
            lSelectedBook.setText(underline(selectedBook.shortName));
            lSelectedBook.setTextColor(U.getForegroundColorOnDarkBackgroundByBookId(selectedBook.bookId));
        }
    }

    private CharSequence underline(final CharSequence source) {
        SpannableStringBuilder res = SpannableStringBuilder.valueOf(source);
        // The underline covers the whole text, from index 0 to its length, with span flags 0.
        res.setSpan(new UnderlineSpan(), 0, source.length(), 0);
        return res;
    }

    GridLayoutManager createLayoutManagerForNumbers() {
        // The column count is read from an integer resource rather than fixed in code.
        int numColumns = getResources().getInteger(R.integer.goto_grid_numeric_num_columns);
        return new GridLayoutManager(getActivity(), numColumns);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_grid_chapter, container, false);
        lSelectedBook = V.get(res, R.id.lChapterSelectedBook);
        gridChapter = V.get(res, R.id.gridChapter);
        gridChapter.setLayoutManager(createLayoutManagerForNumbers());

        lSelectedBook.setOnClickListener(lSelectedBook_click);

        // With arguments, the book is looked up by id in the active version; with none, the first
        // consecutive book and chapter 1 are used.
        Bundle args = getArguments();
        if (args != null) {
            int preselectedBookId = args.getInt(EXTRA_bookId, 0);
            int preselectedChapter = args.getInt(EXTRA_chapter, 0);
            selectedBook = S.activeVersion.getBook(preselectedBookId);
            selectedChapter = preselectedChapter;
        } else {
            selectedBook = S.activeVersion.getConsecutiveBooks()[0];
            selectedChapter = 1;
        }
        return res;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        books = S.activeVersion.getConsecutiveBooks();

        // The adapter is attached here, after onCreateView has resolved selectedBook.
        gridChapter.setAdapter(chapterAdapter = new ChapterAdapter(selectedBook));
        displaySelectedBook();
    }

    @Override public void onAttach(final Context context) {
        super.onAttach(context);
        // Only an Activity context can be the host. If a GotoActivity does not implement
        // ChapterPageEventHandler, the cast throws, the exception is only printed, and the handler
        // stays unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            try {
                if (activity instanceof GotoActivity) {
                    chapterPageEventHandler = (ChapterPageEventHandler) activity;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the same host check for the Activity overload, so the handler is assigned the same
     * way whichever overload runs.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            if (activity instanceof GotoActivity) {
                chapterPageEventHandler = (ChapterPageEventHandler) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates each cell from item_goto_grid_cell, which binding casts to TextView, and lets
     * subclasses supply the text; the colour defaults to black.
     */
    abstract class GridAdapter extends RecyclerView.Adapter<VH> {
        @Override public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new VH(getActivity().getLayoutInflater().inflate(R.layout.item_goto_grid_cell, parent, false));
        }

        @Override public void onBindViewHolder(final VH vh, final int position) {
            final TextView cv = (TextView) vh.itemView;
            cv.setText(textForView(position));
            cv.setTextColor(textColorForView());
        }

        abstract CharSequence textForView(int position);

        int textColorForView() {
            return Color.BLACK;
        }
    }

    class ChapterAdapter extends GridAdapter {
        private final Book book;

        public ChapterAdapter(final Book book) {
            this.book = book;
        }

        @Override public int getItemCount() {
            // One cell per chapter of the book held by this adapter.
            return book.chapter_count;
        }

        @Override public void onBindViewHolder(final VH vh, final int position) {
            super.onBindViewHolder(vh, position);

            // The listener captures the position at bind time, so the cell at position 4 selects
            // chapter 5.
            vh.itemView.setOnClickListener(v -> {
                if (book != null) {
                    // Positions start at 0 while chapters start at 1.
                    selectedChapter = position + 1;

                    // If we intend not to display Verse number panel, then after chapter number is selected, we treat it as a finish.
                    if (!Preferences.getBoolean(Prefkey.gotoAskForVerse, true)) {
                        ((BaseGotoFragment.GotoFinishListener) getActivity()).onGotoFinished(3, selectedBook.bookId, selectedChapter, 0);
                    }
                    // This runs whether or not onGotoFinished was called above, so when verse
                    // asking is off the activity receives both callbacks.
                    chapterPageEventHandler.onChapterSelected(book, selectedChapter);
                }
            });
        }

        @Override
        CharSequence textForView(final int position) {
            // Cell labels are 1-based chapter numbers, matching the value set on click.
            return String.valueOf(position + 1);
        }
    }

    /**
     * Holds only the cell view, which binding uses directly as a TextView.
     */
    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
