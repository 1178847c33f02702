/*
 * Forum tab that turns a grid of fixed buttons into forum page addresses and opens each one in the
 * in-app web view. onCreateView inflates the layout, and initView registers the fragment itself as
 * the click listener of every button, so a single onClick serves them all. onClick picks a path
 * suffix by view id, appends it to the base address and passes the full address to
 * WebViewActivity. The buttons form a top pair of index links and three groups, each with a "more"
 * entry plus six, eight or four thread buttons.
 */
package com.vr2.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;
import com.vr2.activity.WebViewActivity;

public class TabBbsFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bbs_layout, container, false);
        initView(v);
        return v;
    }
    
    /**
     * Every id registered here needs a matching case in onClick, or a click on it falls to the
     * default branch. Each id must also exist in fragment_bbs_layout, because findViewById returns
     * null for a missing id and the chained setOnClickListener would then throw.
     */
    private void initView(View v){

        v.findViewById(R.id.btn_top_1).setOnClickListener(this);
        v.findViewById(R.id.btn_top_2).setOnClickListener(this);
        
        v.findViewById(R.id.btn_2_more).setOnClickListener(this);
        v.findViewById(R.id.btn_2_1).setOnClickListener(this);
        v.findViewById(R.id.btn_2_2).setOnClickListener(this);
        v.findViewById(R.id.btn_2_3).setOnClickListener(this);
        v.findViewById(R.id.btn_2_4).setOnClickListener(this);
        v.findViewById(R.id.btn_2_5).setOnClickListener(this);
        v.findViewById(R.id.btn_2_6).setOnClickListener(this);

        v.findViewById(R.id.btn_3_more).setOnClickListener(this);
        v.findViewById(R.id.btn_3_1).setOnClickListener(this);
        v.findViewById(R.id.btn_3_2).setOnClickListener(this);
        v.findViewById(R.id.btn_3_3).setOnClickListener(this);
        v.findViewById(R.id.btn_3_4).setOnClickListener(this);
        v.findViewById(R.id.btn_3_5).setOnClickListener(this);
        v.findViewById(R.id.btn_3_6).setOnClickListener(this);
        v.findViewById(R.id.btn_3_7).setOnClickListener(this);
        v.findViewById(R.id.btn_3_8).setOnClickListener(this);

        v.findViewById(R.id.btn_4_more).setOnClickListener(this);
        v.findViewById(R.id.btn_4_1).setOnClickListener(this);
        v.findViewById(R.id.btn_4_2).setOnClickListener(this);
        v.findViewById(R.id.btn_4_3).setOnClickListener(this);
        v.findViewById(R.id.btn_4_4).setOnClickListener(this);
        
    }

    /**
     * The address is rebuilt from the base on every click, so suffixes never pile up across
     * clicks; for example, btn_2_3 yields the base followed by /thread-52.html.
     */
    @Override
    public void onClick(View v) {

        // forum base address; each button appends its page path
        String url = "http://forum.example";
        
        switch (v.getId()) {
            // The two top buttons both load the forum index and differ only in the order query
            // parameter, lastpost or postdate.
            case R.id.btn_top_1:
                url += "/index.php?order=lastpost";
                break;
            case R.id.btn_top_2:
                url += "/index.php?order=postdate";
                break;
                
            // Each group's "more" button maps to a single thread page in the same way as the
            // numbered buttons below it.
            case R.id.btn_2_more:
                url += "/thread-1.html";
                break;
                
            case R.id.btn_2_1:
                url += "/thread-38.html";
                break;
            case R.id.btn_2_2:
                url += "/thread-3.html";
                break;
            case R.id.btn_2_3:
                url += "/thread-52.html";
                break;
            case R.id.btn_2_4:
                url += "/thread-2.html";
                break;
            case R.id.btn_2_5:
                url += "/thread-12.html";
                break;
            case R.id.btn_2_6:
                url += "/thread-22.html";
                break;
                
            case R.id.btn_3_more:
                url += "/thread-4.html";
                break;
                
            case R.id.btn_3_1:
                url += "/thread-6.html";
                break;
                
            case R.id.btn_3_2:
                url += "/thread-11.html";
                break;
                
            case R.id.btn_3_3:
                url += "/thread-10.html";
                break;
                
            case R.id.btn_3_4:
                url += "/thread-53.html";
                break;
                
            case R.id.btn_3_5:
                url += "/thread-5.html";
                break;
                
            case R.id.btn_3_6:
                url += "/thread-24.html";
                break;
                
            case R.id.btn_3_7:
                url += "/thread-17.html";
                break;
                
            case R.id.btn_3_8:
                url += "/thread-21.html";
                break;

            case R.id.btn_4_more:
                url += "/thread-7.html";
                break;
                
            case R.id.btn_4_1:
                url += "/thread-26.html";
                break;
                
            case R.id.btn_4_2:
                url += "/thread-9.html";
                break;
                
            case R.id.btn_4_3:
                url += "/thread-8.html";
                break;
                
            case R.id.btn_4_4:
                url += "/thread-20.html";
                break;
                
            // An unmatched id keeps the bare base address, and that address is still opened below.
            default:
                break;
        }
        
        // The click comes from this fragment's own view, so getActivity() refers to the attached
        // host activity at this point.
        WebViewActivity.startActivity(getActivity(), url);
    }    
}
