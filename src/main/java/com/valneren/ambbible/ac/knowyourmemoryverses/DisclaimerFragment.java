/*
 * Shows a fixed privacy-policy text, written as HTML, in a scrolling TextView, and empties the
 * options menu while the fragment is on screen. onCreateView inflates the layout and hands its
 * root to setupUI, which finds the text view, renders the HTML string through Html.fromHtml and
 * turns on scrolling. onCreate opts into options-menu callbacks so that onPrepareOptionsMenu runs,
 * and that callback clears the menu.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneren.ambbible.R;

/**
 * Built on the framework android.app.Fragment, so it has to be hosted through the framework
 * fragment manager, not the support-library one.
 */
public class DisclaimerFragment extends Fragment {

    /**
     * Set in setupUI and null until onCreateView has run.
     */
    TextView txtAboutText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; passing true would attach it twice and make that later step fail.
        View rootView = inflater.inflate(R.layout.layout_fragment_disclaimer, container, false);
        setupUI(rootView);
        return rootView;
    }

    private void setupUI(View rootView) {

        txtAboutText = rootView.findViewById(R.id.txtAboutText);
        // Html.fromHtml collapses the \n breaks into spaces, so only the <br /> tags start new
        // lines; sections without them, such as the two compliance headings, run on in the same
        // paragraph as the text before them.
        String aboutTxt = "<b>Privacy Policy:</b><br /><br /><b>Last updated: 24.06.2017</b><br /><br /> Example Media Group is an institution that operates www.site-one.example; www.site-two.example and Example Media Group apps on the web. On this page, we inform you on our policies regarding the collection, use and disclosure of information we receive from users of these sites. \n" +
                "Your personal information is only used for providing and improving the sites. By using these sites, you give your consent to the collection and use of information in agreement with this policy.\n" +
                "The type of information we collect<br />When registering on or accessing our websites or applications, you may be asked to enter your e-mail address and other necessary details which allow us to contact you when necessary. Personally identifiable information may include but not limited to your e-mail address. You may, however, visit our site anonymously. \n" +
                "<br /><br /><b>Log Data</b><br /><br /> As a site operator, we collect information that your browser sends to us whenever you visit our sites (“Log Data”).\n" +
                "The Log Data may include these information: your computer’s Internet Protocol (“IP”) address, browser type, browser version, the pages you visited on our site, the time and the date of your visit, the time you sent on each of the pages and other statistics.\n" +
                "Moreover, we may use the services of a third party such as Google Analytics that collect, monitor and analyze data collected for the purpose of assessing the progress of our sites.\n" +
                "<br /><br /><b>Communications</b><br /><br /> We are likely to use your Personal Information to contact you in cases where our sites experience some connectivity problems or crushes.\n" +
                "<br /><br /><b>Cookies</b><br /><br /> Cookies are small amounts of data files. Cookies may include an anonymous unique identifier. Cookies are from a website and sent to your browser and stored on your device(s). Cookies are used to collect information, compile aggregate data about site traffic and site interaction so that we can offer better site experiences and tools in the future. \n" +
                "You have the right to instruct your browser to refuse cookies, however, not accepting cookies may limit your access to certain portions of our site.\n" +
                "<br /><br /><b>Changes to this Privacy Policy</b><br /><br />The Privacy Policy is effective from 24.06.2017 and will remain as such unless there is any change or changes which we will effect immediately and post on this page.\n" +
                "Update or change of our Private Policy at any time is our reserved right and it is your responsibility to check this Privacy Policy periodically. Continued use of our service after the post of any modifications of our Privacy Policy will constitute your acknowledgement of the modifications and your consent to live by and be bound by the reviewed Privacy Policy.\n" +
                "<br /><br /><b>Third party links</b><br /><br /> We may include or offer third party products or services on our websites or applications. These third party sites have their own privacy policies. We cannot be held responsible or liable for the content and activities of these linked sites. Nevertheless, we seek to protect the integrity of our sites and applications.\n" +
                "California Online Privacy Protection Act Compliance\n" +
                "Because we value your privacy, we have taken the necessary precautions to be in compliance with the California Online Privacy Protection Act. We therefore will not distribute your personal information to outside parties without your consent. \n" +
                "Children’s Online Privacy Protection Act Compliance\n" +
                "We are in compliance with the requirement of COPPA (Children’s Online Privacy Protection Act). We do not collect any information from anyone under 13 years of age. Our website, applications and services are all directed to people who are at least 13 years old or older. However, some posted pictures for purposes of illustration and research may contain children under 13 years old.\n" +
                "<br /><br /><b>Contact us</b><br /><br /> Any questions regarding this Privacy Policy may be directed to: privacy@mail.example \n";
        // Turns the tags into styled spans, so <b> shows as bold text rather than as literal tags.
        txtAboutText.setText(Html.fromHtml(aboutTxt));
        // Lets the TextView scroll its own content by touch, which long text needs when the view's
        // height is limited.
        txtAboutText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Removes every item, including those the host activity added, each time the menu is
        // prepared, so no menu actions appear alongside this page.
        menu.clear();
    }
}
