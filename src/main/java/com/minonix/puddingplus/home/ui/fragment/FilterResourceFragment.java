/*
 * Shows a filter panel as a four-column grid with an age label row, one cell per age option, an
 * empty full-width row, a type label row and one cell per module. Arguments from newInstance are
 * read into fields in onCreate, and onViewCreated then builds the adapter, applies the host's
 * defaults and renders the list. The hosting activity must implement OnFilterResourceListener. It
 * supplies the defaults, answers each age click with a new module set and receives the confirmed
 * pair. refreshAdapter and age clicks rebuild the whole list from the current fields, and tapping
 * the root or confirming asks the host to hide the panel.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.base.BaseFragment;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageMoudles;
import com.minonix.puddingplus.bean.HomePageSelectModeles;
import com.minonix.puddingplus.home.ui.adapter.FilterResourceBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterResourceFragment extends BaseFragment implements FilterResourceBaseAdapter
        .OnFilterResoutceFrmgmentListener{


        /**
         * This is the grid's column count, and getSpanSize returns it for any row that must fill
         * the full width.
         */
        public static final int SpanCount = 4;


        /**
         * This is the source of the module rows, and it is replaced by refreshAdapter and by the
         * host's answer to an age click.
         */
        private HomePageSelectModeles selectModeles;

        /**
         * These are the age options, and buildItems sets the content type on these same objects
         * instead of on copies.
         */
        private List<FilterResourceBaseAdapter.FilterContentItem> contentItems;

        /**
         * Created in setupRecycleView, so refreshItems and refreshAdapter can only run after
         * onViewCreated.
         */
        private FilterResourceBaseAdapter adapter;

        /**
         * Set in onAttach and cleared in onDetach, and every call to the host checks it for null,
         * so callbacks while detached do nothing.
         */
        private OnFilterResourceListener listener;

        @Bind(R.id.recycle_view)
        RecyclerView recycleView;

        @Bind(R.id.rl_root)
        RelativeLayout rlRoot;

        /**
         * The list is cast to ArrayList to store it as parcelables, so callers must pass an
         * ArrayList or the cast throws ClassCastException.
         */
        public static FilterResourceFragment newInstance(HomePageSelectModeles selectModeles,
                                               List<FilterResourceBaseAdapter.FilterContentItem> contentItems) {
            FilterResourceFragment fragment = new FilterResourceFragment();
            Bundle args = new Bundle();
            args.putSerializable("key_data_cate", selectModeles);
            args.putParcelableArrayList("key_data_age", (ArrayList) contentItems);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments both fields stay null, and buildItems then yields only the two
            // label rows and the empty row.
            if (getArguments() != null) {
                Bundle args = getArguments();
                selectModeles = (HomePageSelectModeles) args.getSerializable("key_data_cate");
                contentItems =
                        args.getParcelableArrayList("key_data_age");
            }
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setupRecycleView();
        }

        @Override
        protected int getLayoutResID() {
            return R.layout.fragment_filter_resource;
        }

        @Override
        protected void attachPresenter() {

        }

        @Override
        protected void detachPresenter() {

        }

        private void setupRecycleView() {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SpanCount);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 0 and type 2 rows take all 4 columns and type 1 rows take one column.
                    // For example, 6 age options fill one row of four and wrap two into the next,
                    // and an unknown type falls through to SpanCount.
                    int type = adapter.getItem(position).getType();
                    // Content items take one cell, everything else spans the whole row
                    switch (type) {
                        case 0: {
                            return 4;
                        }
                        case 2: {
                            return 4;
                        }
                        case 1: {
                            return 1;
                        }
                    }
                    return SpanCount;
                }
            });
            recycleView.setLayoutManager(layoutManager);
            // The fragment passes itself as the adapter's listener, and the adapter reports back
            // through onOk and onAgeItemClick.
            adapter = new FilterResourceBaseAdapter(getActivity(),  this);
            recycleView.setAdapter(adapter);
            // onAttach has already set the listener by now, so the defaults are handed to the
            // adapter before the first list is built.
            loadDefaultFilters();
            refreshItems();
        }


        private void refreshItems() {
            adapter.setItems(buildItems());
        }

        /**
         * Rows are built in a fixed order: the by_age label, one type 1 row per age option, an
         * empty type 2 row, the by_type label, then the module rows. With 3 ages and 2 modules
         * this gives 8 rows.
         */
        private List<FilterResourceBaseAdapter.FilterResourceItem> buildItems() {
            List<FilterResourceBaseAdapter.FilterResourceItem> items = new ArrayList<>();
            items.add(new FilterResourceBaseAdapter.FilterResourceItem(0, getString(R.string.by_age)));
            if(contentItems != null) {
                for(FilterResourceBaseAdapter.FilterContentItem item : contentItems) {
                    // Age options get content type 4 and module options get 5, so both kinds share
                    // row type 1 yet stay distinguishable.
                    item.setContentType(4);
                    items.add(new FilterResourceBaseAdapter.FilterResourceItem(1, item));
                }
            }

            items.add(new FilterResourceBaseAdapter.FilterResourceItem(2, ""));

            items.add(new FilterResourceBaseAdapter.FilterResourceItem(0, getString(R.string.by_type)));

            List<FilterResourceBaseAdapter.FilterResourceItem> modules = buildModuleItems(selectModeles);

            items.addAll(modules);

            return  items;
        }

        /**
         * A null selectModeles or a null module list gives an empty list, and the type section
         * then shows only its label.
         */
        private List<FilterResourceBaseAdapter.FilterResourceItem> buildModuleItems(HomePageSelectModeles selectModeles) {
            List<FilterResourceBaseAdapter.FilterResourceItem> items = new ArrayList<>();

            if(selectModeles != null) {
                List<HomePageMoudles> homePageMoudlesList = selectModeles.getModules();
                if(homePageMoudlesList != null) {
                    for(HomePageMoudles moudles : homePageMoudlesList) {
                        // Module rows are fresh objects on every rebuild, built from each module's
                        // id and title, unlike the age items, which are reused.
                        FilterResourceBaseAdapter.FilterContentItem contentItem = new FilterResourceBaseAdapter.FilterContentItem(moudles.getId(),
                                moudles.getTitle());
                        contentItem.setContentType(5);
                        items.add(new FilterResourceBaseAdapter.FilterResourceItem(1, contentItem));
                    }
                }
            }

            return items;

        }



        /**
         * The host is asked once per view setup, and with no listener the adapter receives no
         * defaults.
         */
        private void loadDefaultFilters() {
            if(listener != null) {
                FilterResourceBaseAdapter.FilterContentItem defaultAge = listener.getDefaultAae();
                applyDefaultAge(defaultAge);

                FilterResourceBaseAdapter.FilterContentItem selectCates = listener.getDefaultCate();
                applyDefaultCate(selectCates);
            }
        }

        private void applyDefaultAge(FilterResourceBaseAdapter.FilterContentItem defaultAge) {
            adapter.setDefaultAgeItem(defaultAge);
        }

        private void applyDefaultCate(FilterResourceBaseAdapter.FilterContentItem selectCates) {
            adapter.setDefaultContentItem(selectCates);
        }

        /**
         * The host maps the chosen age to a new module set, which replaces selectModeles. The
         * whole list is then rebuilt, and without a listener the click changes nothing.
         */
        private void selectAge(FilterResourceBaseAdapter.FilterContentItem selectAge) {
            if(listener != null) {
                selectModeles = listener.getAgeItmes(selectAge);
                adapter.setItems(buildItems());
            }
        }

        private void hideFragment() {
            if(listener != null) {
                listener.onHideFiltesrourceFragment();
            }
        }

        private void notifyOk(FilterResourceBaseAdapter.FilterContentItem age,
                              FilterResourceBaseAdapter.FilterContentItem type) {
            if(listener != null) {
                listener.onOkFragment(age, type);
            }
        }

        private void checkActivityFinishing() {
            if(getActivity() != null && getActivity().isFinishing()) {
            }
        }

        /**
         * Both background setters use rlRoot, so they only work between view binding and unbind.
         */
        public void translateBg() {
            rlRoot.setBackgroundResource(R.color.translate);
        }

        public void black50Bg() {
            rlRoot.setBackgroundResource(R.color.color_50_black);
        }

        /**
         * The new list is kept as given, so the content type that buildItems sets lands on the
         * caller's items.
         */
        public void refreshAdapter(HomePageSelectModeles selectModeles, List<FilterResourceBaseAdapter.FilterContentItem> contentItems) {
            checkActivityFinishing();
            this.selectModeles = selectModeles;
            this.contentItems = contentItems;
            refreshItems();
        }


        private void handleOkIds(int firstId, int secondId) {

        }

        /**
         * If the context does not implement OnFilterResourceListener, attaching throws a
         * RuntimeException, so only such activities can host this fragment.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof OnFilterResourceListener) {
                listener = (OnFilterResourceListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            listener = null;
        }


        /**
         * The two default getters are read at view setup and getAgeItmes on every age click.
         * onOkFragment and onHideFiltesrourceFragment are called when the user confirms, and the
         * hide callback also runs on a root tap.
         */
        public interface OnFilterResourceListener {

            FilterResourceBaseAdapter.FilterContentItem getDefaultAae();

            FilterResourceBaseAdapter.FilterContentItem getDefaultCate();

            void onOkFragment(FilterResourceBaseAdapter.FilterContentItem ageId,
                              FilterResourceBaseAdapter.FilterContentItem moduleId);

            void onHideFiltesrourceFragment();

            HomePageSelectModeles getAgeItmes(FilterResourceBaseAdapter
                                                      .FilterContentItem selectAge);
        }

        @OnClick(R.id.rl_root)
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.rl_root:
                    hideFragment();
                    break;
            }
        }

        /**
         * The fragment asks the host to hide before it reports the choice. Both items are
         * dereferenced for their ids, so the adapter must pass non-null items.
         */
        @Override
        public void onOk(FilterResourceBaseAdapter.FilterContentItem ageItem,
                         FilterResourceBaseAdapter.FilterContentItem moduleItem) {
            hideFragment();
            notifyOk(ageItem, moduleItem);
            handleOkIds(ageItem.getId(), moduleItem.getId());
        }

        @Override
        public void onAgeItemClick(FilterResourceBaseAdapter.FilterContentItem item) {
            selectAge(item);
        }
    }
