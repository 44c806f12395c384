/*
 * Fills the health goal fragment's three suggestion cards from a system-config response:
 * configs[0] goes to eating, [1] to sport and [2] to belt. Each filled card is made visible, gets
 * the item's title and content, and gets a HealthLinkClickListener that opens the item's url. A
 * null body, an empty list or an error calls hideSuggestions. A failure changes nothing.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.SysConfigInfo;

class HealthConfigCallback implements ObjectCallback<SysConfigInfo> {
    final HealthGoalFragment fragment;

    HealthConfigCallback(HealthGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SysConfigInfo data) {
        if (data != null) {
            // A card with no entry in a shorter list is left as it is.
            if (!data.configs.isEmpty()) {
                SysConfigInfo.HealthConfigItemInfo itemInfo = data.configs.get(0);
                if (itemInfo != null) {
                    fragment.suggestEatLayout.setVisibility(View.VISIBLE);
                    fragment.suggestEatNameView.setText(itemInfo.title);
                    fragment.suggestEatContentView.setText(itemInfo.content);
                    fragment.suggestEatLayout.setOnClickListener(new HealthLinkClickListener(fragment, itemInfo.title, itemInfo.url));
                }

                // The size check turns a missing index into null, so it takes the same skip path
                // as a null element. For example, with two configs the lookup at index 2 gives
                // null and the belt card is not touched.
                itemInfo = data.configs.size() > 1 ? data.configs.get(1) : null;
                if (itemInfo != null) {
                    fragment.suggestSportLayout.setVisibility(View.VISIBLE);
                    fragment.suggestSportNameView.setText(itemInfo.title);
                    fragment.suggestSportContentView.setText(itemInfo.content);
                    fragment.suggestSportLayout.setOnClickListener(new HealthLinkClickListener(fragment, itemInfo.title, itemInfo.url));
                }

                itemInfo = data.configs.size() > 2 ? data.configs.get(2) : null;
                if (itemInfo != null) {
                    fragment.suggestBeltLayout.setVisibility(View.VISIBLE);
                    fragment.suggestBeltNameView.setText(itemInfo.title);
                    fragment.suggestBeltContentView.setText(itemInfo.content);
                    fragment.suggestBeltLayout.setOnClickListener(new HealthLinkClickListener(fragment, itemInfo.title, itemInfo.url));
                }
            } else {
                fragment.hideSuggestions();
            }
        } else {
            fragment.hideSuggestions();
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(int errorType) {
        fragment.hideSuggestions();
    }
}
