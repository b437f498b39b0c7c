/*
 * Looks up each view that the side-panel fragment needs by resource id and stores it in the
 * matching fragment field, then wires two clickable rows to the fragment's onViewClick handler.
 * bind must run once the fragment's root view exists, with source being that root. unbind must run
 * before the view is dropped, so the fragment stops holding references to it. Each lookup uses
 * findRequiredView, so a layout missing any listed id fails during binding instead of leaving a
 * null field. The description strings name the field in that failure message.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;

@SuppressWarnings("unchecked")
public class HomePageLeftFragment$$ViewBinder<T extends com.minonix.puddingplus.home.ui.fragment.HomePageLeftFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        // Each line finds the view by id and casts it to the field's declared widget type, so a
        // layout that uses a different widget type for that id also fails here.
        target.homepageLeftMy = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_my, "field 'homepageLeftMy'"), R.id.homepage_left_my, "field 'homepageLeftMy'");
        target.mUserCenterView = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_rl_my, "field 'mUserCenterView'"), R.id.homepage_left_rl_my, "field 'mUserCenterView'");
        target.homepageLeftGallery = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_gallery, "field 'homepageLeftGallery'"), R.id.homepage_left_gallery, "field 'homepageLeftGallery'");
        target.mPuddingGalleryView = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_rl_gallery, "field 'mPuddingGalleryView'"), R.id.homepage_left_rl_gallery, "field 'mPuddingGalleryView'");
        target.homepageLeftSuggest = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_suggest, "field 'homepageLeftSuggest'"), R.id.homepage_left_suggest, "field 'homepageLeftSuggest'");
        target.mSuggestView = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_rl_suggest, "field 'mSuggestView'"), R.id.homepage_left_rl_suggest, "field 'mSuggestView'");
        target.homepageLeftAbout = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_about, "field 'homepageLeftAbout'"), R.id.homepage_left_about, "field 'homepageLeftAbout'");
        target.mAboutView = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_rl_about, "field 'mAboutView'"), R.id.homepage_left_rl_about, "field 'mAboutView'");
        target.mImAvatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mImAvatar'"), R.id.avatar, "field 'mImAvatar'");
        target.mTvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_account, "field 'mTvUsername'"), R.id.tv_account, "field 'mTvUsername'");
        target.arrow = finder.castView((View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'"), R.id.arrow, "field 'arrow'");
        // Each clickable row is kept in a local so that the same view instance fills the field and
        // receives the listener.
        View view;
        view = finder.findRequiredView(source, R.id.ll_my_account, "field 'mLlMyAccount' and method 'onViewClick'");
        target.mLlMyAccount = finder.castView(view, R.id.ll_my_account, "field 'mLlMyAccount'");
        // The debouncing listener drops a repeat click that arrives right after the first, so a
        // quick double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Both rows call the same handler, which switches on the clicked view's id to pick
                // the screen.
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_add_pudding, "field 'mAddMasterView' and method 'onViewClick'");
        target.mAddMasterView = finder.castView(view, R.id.ll_add_pudding, "field 'mAddMasterView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mHomePageLeftLv = finder.castView((View) finder.findRequiredView(source, R.id.homepage_left_lv, "field 'mHomePageLeftLv'"), R.id.homepage_left_lv, "field 'mHomePageLeftLv'");
    }

    /**
     * Clears each of the fourteen fields that bind sets; a field added to bind needs a matching
     * line here. The click listeners set in bind are not removed.
     */
    @Override public void unbind(T target) {
        target.homepageLeftMy = null;
        target.mUserCenterView = null;
        target.homepageLeftGallery = null;
        target.mPuddingGalleryView = null;
        target.homepageLeftSuggest = null;
        target.mSuggestView = null;
        target.homepageLeftAbout = null;
        target.mAboutView = null;
        target.mImAvatar = null;
        target.mTvUsername = null;
        target.arrow = null;
        target.mLlMyAccount = null;
        target.mAddMasterView = null;
        target.mHomePageLeftLv = null;
    }
}
