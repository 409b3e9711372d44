/*
 * Takes the manager's current item once, in the constructor, so the pages and every click report
 * refer to that item even if new grid data later replaces the manager's list.
 */
package com.ixtenix.promo.news.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.OnNewsController;
import com.ixtenix.promo.news.manual.ManualNewsInteraction;
import com.ixtenix.unity.R;

/**
 * Fills the news pager layout with the current item's creatives, one page each, and reports
 * clicks and the close to the controller. The close is reported once, whether it comes from
 * the close control or from closeNewsPager().
 */
public class NewsPagerController {
    private final OnNewsController controller;
    private final NewsInteraction interaction;
    private boolean closed;

    public NewsPagerController(Activity activity, final OnNewsController controller, View layout, final NewsInteraction interaction) {
        this.controller = controller;
        this.interaction = interaction;
        // Needs a non-null current item; with none cached, the loop below throws
        // NullPointerException.
        final NewsContext newsContext = interaction.getNewsManager().getCurrentNewsContext();
        ViewGroup pages = (ViewGroup) layout.findViewById(R.id.news_pages);
        for (final NewsCreativeHandler creative : newsContext.getCreatives()) {
            ImageView page = new ImageView(activity);
            page.setAdjustViewBounds(true);
            // The file path is set once the image is cached, and only items whose creatives all
            // loaded reach the manager's list.
            page.setImageBitmap(BitmapFactory.decodeFile(creative.getImageHandler().getCache().getFilePath()));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onNewsCreativeClicked(interaction, newsContext, creative);
                }
            });
            pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layout.findViewById(R.id.news_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNewsPager();
            }
        });
        // Runs after the pages are built. It moves the manager on to the next item, so a later
        // getCurrentNewsContext no longer returns this one; for auto news it also holds news back
        // until the next session.
        interaction.shown(newsContext);
    }

    public void closeNewsPager() {
        if (!closed) {
            closed = true;
            // The flag tells the controller whether this was manual news, judged by the
            // interaction's type.
            controller.onNewsClosed(interaction instanceof ManualNewsInteraction);
        }
    }
}
