/*
 * Shows how many people dug an article and a row of their round face images. The constructor
 * inflates one layout and keeps references to the count label and the face container. setPeoples
 * rewrites the label, and setArticleDiggList rebuilds the faces from scratch on each call.
 */
package com.vr2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.lib.imageview.CircleImageView;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.protocol.entity.ArticleDiggEntity;

import java.util.List;

public class ArticleDiggView extends LinearLayout{

    private TextView peopelsView;
    
    private ViewGroup facesViewGroup;
    
    public ArticleDiggView(Context context) {
        super(context);
        initView();
    }
    
    public ArticleDiggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the root's own layout params are dropped. The addView
        // below supplies full width and wrapped height instead.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_article_digg_layout, null);
        peopelsView = (TextView) layout.findViewById(R.id.detail_digged_peopels);
        peopelsView.setText(getContext().getString(R.string.detail_digged_peopel, String.valueOf(0)));
        facesViewGroup = (ViewGroup) layout.findViewById(R.id.detail_digged_faces);
        addView(layout, new LinearLayout.LayoutParams(-1, -2));
    }
    
    public void setPeoples(int pers){
        peopelsView.setText(getContext().getString(R.string.detail_digged_peopel, String.valueOf(pers)));
    }
    
    public void setArticleDiggList(List<ArticleDiggEntity> diggs) {
        // Old faces are cleared first, so repeated calls replace the row rather than append to it.
        // A null list leaves the row empty.
        facesViewGroup.removeAllViews();
        if (diggs != null) {
            for (int i = 0; i < diggs.size(); i++) {
                ArticleDiggEntity entity = diggs.get(i);
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_digg_face_item_layout, null);
                CircleImageView diggFace = (CircleImageView) layout.findViewById(R.id.digg_face);
                // With an empty or null face URL, the item keeps whatever image its layout
                // defines.
                if (!StringUtils.isNullEmpty(entity.face)) {
                    diggFace.setImageUrl(StringUtils.nullStrToEmpty(entity.face), R.drawable.user_face);
                }
                facesViewGroup.addView(layout, new LinearLayout.LayoutParams(-2, -2));
            }
        }
    }
}
