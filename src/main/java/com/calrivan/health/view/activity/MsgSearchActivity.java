/*
 * Drives a message search screen: the user enters a keyword, or picks at most one type tag and one
 * level tag, the choice is sent to the server, and the results are listed with keyword matches
 * highlighted. Tag groups are loaded once into tagType and tagLevel, from the server or from
 * stored JSON on error. Tapping a chip moves it into or out of tagSelect, which every tag adapter
 * reads to draw its selected look. searchMsg turns the input into type, level and keyword, stores
 * the keyword in query, collapses the tag panel into a summary line and fills searchData when the
 * reply arrives. Two nested classes lay the chips out as wrapping rows with fixed gaps.
 */
package com.calrivan.health.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calrivan.health.R;
import com.calrivan.health.bean.MsgTagBean;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.SPUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MsgSearchActivity extends GroundActivity {
    /**
     * These eight fields are filled by the generated binder from onCreate and nulled on unbind.
     */
    EditText mEt;
    TextView mTv;
    RecyclerView mRv;
    RecyclerView mRvTagSelect;
    RecyclerView mRvType;
    RecyclerView mRvLevel;
    LinearLayout mLlTagContainer;
    FrameLayout mFlMessageSearch;
    /**
     * Keyword of the last started search, empty when the search was made by tags; result rows
     * highlight it and prepareSearch puts it back into the input.
     */
    private String query = "";
    /**
     * Chosen tags, holding at most one entry from tagType and one from tagLevel; which group a tag
     * belongs to is found with contains on those lists.
     */
    private List<MsgTagBean> tagSelect = new ArrayList<>();
    private List<MsgTagBean> tagType = new ArrayList<>();
    private List<MsgTagBean> tagLevel = new ArrayList<>();
    private List<MsgBeanV2> searchData = new ArrayList<>();
    /**
     * Set after the first search reply; until then back press closes the screen instead of
     * collapsing the tag panel.
     */
    private boolean searched;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_search;
    }

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        super.configImmersionBar(bar);
        bar.keyboardEnable(true, 51);
    }

    @Override
    protected void initView(boolean restored) {
        mNetStateModule.setLoadAnimNum(false);
        // A tap on the network error view repeats the search with the current input.
        mNetStateModule.setErrorListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchMsg();
            }
        });
        prepareSearch();
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; other actions return false so
                // their default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMsg();
                    return true;
                }
                return false;
            }
        });
        // The summary line shown after a search reopens the editing panel with the last keyword
        // restored.
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareSearch();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTagSelect.setLayoutManager(layoutManager);
        // Strip of chosen tags; tapping a chip removes it and redraws the group it came from so
        // that chip loses its selected look.
        mRvTagSelect.setAdapter(new CommonAdapter<MsgTagBean>(MsgSearchActivity.this, R.layout.item_msg_tag, tagSelect) {
            @Override
            protected void convert(ViewHolder holder, MsgTagBean msgTagBean, int position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // Chips here are spaced by item margin, not by SpaceItemDecoration as in the two
                // tag grids.
                layoutParams.leftMargin = DensityUtil.dp2px(MsgSearchActivity.this, 10);
                holder.setText(R.id.tv_tag_content, msgTagBean.content);
                holder.setVisible(R.id.iv_tag_remove, true);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagSelect.remove(msgTagBean);
                        refreshSearchInput();
                        // A tag not found in tagType is taken to be a level tag.
                        if (tagType.contains(msgTagBean)) {
                            Codes.refreshRecyclerView(mRvType);
                        } else {
                            Codes.refreshRecyclerView(mRvLevel);
                        }
                    }
                });
            }
        });
        // One decoration instance serves both tag grids, adding 24 dp to the right of each chip
        // and 12 dp below it.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(this, 24), DensityUtil.dp2px(this, 12));
        mRvType.setLayoutManager(new FlowLayoutManager(this, false));
        mRvType.addItemDecoration(itemDecoration);
        mRvType.setAdapter(getTagAdapter(tagType));
        mRvLevel.setLayoutManager(new FlowLayoutManager(this, false));
        mRvLevel.addItemDecoration(itemDecoration);
        mRvLevel.setAdapter(getTagAdapter(tagLevel));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(getMsgAdapter(searchData));
        getLevel();
        getType();
    }

    /**
     * Switches from the results view back to editing: the last keyword returns with the cursor at
     * its end, the summary line hides and the tag panel shows. Focus and keyboard are requested
     * only when no tag is chosen, since refreshSearchInput hides the input while tags are
     * selected. The request waits 250 ms while the type tags are still empty and runs at once
     * otherwise.
     */
    private void prepareSearch() {
        mEt.setText(query);
        mEt.setSelection(query.length());
        mTv.setVisibility(View.GONE);
        mLlTagContainer.setVisibility(View.VISIBLE);
        mEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tagSelect.size() == 0) {
                    mEt.requestFocus();
                    SoftKeyBoardUtil.open(MsgSearchActivity.this, mEt);

                }
            }
        }, tagType.size() == 0 ? 250 : 0);

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open tag panel to the summary line, but only after a search has
        // returned.
        if (mLlTagContainer.getVisibility() == View.VISIBLE && searched) {
            mLlTagContainer.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);
            SoftKeyBoardUtil.close(this, mEt);
        } else
            super.onBackPressed();

    }

    /**
     * Shows the loading state, scrolls results to the top, hides the tag panel and builds the
     * summary line from the keyword, from a hint when the keyword is empty, or, when tags are
     * chosen, from a sentence listing them.
     */
    private void onSearchStart() {
        onNet(NetStateModule.StateCode.LOAD);
        mRv.scrollToPosition(0);
        mLlTagContainer.setVisibility(View.GONE);
        String search = TextUtils.isEmpty(query) ? "搜索文章，类别，标签" : query;
        if (tagSelect.size() > 0) {
            // Each tag is followed by a separator and the last separator is cut before the suffix
            // is added; tags x and y give the prefix, then x, separator, y, then the suffix.
            String title = "属于  ";
            for (MsgTagBean tagBean : tagSelect) {
                title += tagBean.content + "、";
            }
            search = title.substring(0, title.length() - 1) + "  分类的文章";
        }
        mTv.setText(search);
        mTv.setVisibility(View.VISIBLE);
        SoftKeyBoardUtil.close(this, mEt);
    }

    private void onSearchFinish() {
        // Passes to onNet whether searchData is empty once the results are in.
        onNet(searchData.size() == 0);
    }

    /**
     * Returns true when any chosen tag is already in the given group, so a second tag from that
     * group can be refused; an empty selection returns false.
     */
    private boolean checkTagCount(List<MsgTagBean> tagData) {
        for (MsgTagBean msgTagBean : tagSelect) {
            if (tagData.contains(msgTagBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a chip adapter for one tag group: chips in tagSelect get the filled background and
     * white text, the others an outline and green text.
     */
    private CommonAdapter<MsgTagBean> getTagAdapter(final List<MsgTagBean> tagData) {
        CommonAdapter<MsgTagBean> tagAdapter = new CommonAdapter<MsgTagBean>(this, R.layout.item_msg_tag, tagData) {
            @Override
            protected void convert(ViewHolder holder, final MsgTagBean msgTagBean, int position) {
                holder.setText(R.id.tv_tag_content, msgTagBean.content);
                holder.setVisible(R.id.iv_tag_remove, false);
                boolean contain = tagSelect.contains(msgTagBean);
                holder.getConvertView().setBackgroundResource(contain ? R.drawable.shape_msg_tab_normal : R.drawable.shape_msg_tab_line);
                holder.setTextColorRes(R.id.tv_tag_content, contain ? R.color.white : R.color.color_primary_green);
                holder.getView(R.id.tv_tag_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chosen chip deselects it; tapping an unchosen one adds it
                        // unless its group already has a chosen tag, in which case a toast refuses
                        // it.
                        if (tagSelect.contains(msgTagBean)) {
                            tagSelect.remove(msgTagBean);

                            refreshSearchInput();
                            // List.equals compares contents, so the grid to redraw is picked by
                            // whether this adapter's list matches tagType element by element.
                            if (tagData.equals(tagType)) {
                                Codes.refreshRecyclerView(mRvType);
                            } else {
                                Codes.refreshRecyclerView(mRvLevel);
                            }
                        } else {
                            if (checkTagCount(tagData)) {
                                ToastUtil.show("同类标签只支持选择一个");
                            } else {
                                tagSelect.add(msgTagBean);
                                refreshSearchInput();
                                if (tagData.equals(tagType)) {
                                    Codes.refreshRecyclerView(mRvType);
                                } else {
                                    Codes.refreshRecyclerView(mRvLevel);
                                }
                            }
                        }
                    }
                });
            }
        };
        return tagAdapter;
    }

    /**
     * Redraws the chosen-tag strip and swaps it with the text input. With no tags the strip hides
     * and the input shows, takes focus and opens the keyboard. With tags the input turns
     * INVISIBLE, keeping its space, and the keyboard closes.
     */
    private void refreshSearchInput() {
        Codes.refreshRecyclerView(mRvTagSelect);
        mRvTagSelect.setVisibility(tagSelect.size() == 0 ? View.GONE : View.VISIBLE);
        mEt.setVisibility(tagSelect.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        if (tagSelect.size() == 0) {
            mEt.requestFocus();
            SoftKeyBoardUtil.open(this, mEt);
        } else {
            SoftKeyBoardUtil.close(this, mEt);
        }
    }

    /**
     * Row adapter over searchData; each row opens MessageDetailActivity with the message passed as
     * the extra named Msg.
     */
    private CommonAdapter<MsgBeanV2> getMsgAdapter(final List<MsgBeanV2> tagData) {
        CommonAdapter<MsgBeanV2> msgAdapter = new CommonAdapter<MsgBeanV2>(this, R.layout.item_message, tagData) {
            @Override
            protected void convert(ViewHolder holder, final MsgBeanV2 msgBean, int position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // Only the first row gets the item_gap2 top margin; a reused holder is set back to
                // zero for every other position.
                layoutParams.topMargin = position == 0 ? (int) getResources().getDimension(R.dimen.item_gap2) : 0;
                String name = Codes.verdictString(msgBean.Name, "");
                String desc = Codes.verdictString(msgBean.Abstract, "");
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
                // Colors only the first occurrence of query red, and nothing when query is empty,
                // as after a tag search. For the name "blood test" and the query "test" the span
                // runs from 6 to 10.
                if (!TextUtils.isEmpty(query) && name.contains(query)) {
                    SpannableString spannableString = new SpannableString(name);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Codes.getColor(R.color.element_red));
                    spannableString.setSpan(foregroundColorSpan, name.indexOf(query), name.indexOf(query) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);
                } else {
                    tvTitle.setText(name);
                }

                if (!TextUtils.isEmpty(query) && desc.contains(query)) {
                    SpannableString spannableString = new SpannableString(desc);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Codes.getColor(R.color.element_red));
                    spannableString.setSpan(foregroundColorSpan, desc.indexOf(query), desc.indexOf(query) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDesc.setText(spannableString);
                } else {
                    tvDesc.setText(desc);
                }
                holder.setText(R.id.tv_scan_count, msgBean.ReadCount + "");
                holder.setText(R.id.tv_publisher_name, Codes.verdictString(msgBean.UserName, "匿名"));
                Glide.with(MsgSearchActivity.this).load(msgBean.Head).into((ImageView) holder.getView(R.id.civ_publisher_avatar));
                holder.setOnClickListener(R.id.ll_msg, new OnMultiClickListener() {

                    @Override
                    public void onMultiClick(View v) {
                        startActivity(new Intent(MsgSearchActivity.this, MessageDetailActivity.class).putExtra("Msg", msgBean));
                    }
                });
                Glide.with(MsgSearchActivity.this).load(msgBean.Img).into((ImageView) holder.getView(R.id.iv_message));
                if (!TextUtils.isEmpty(msgBean.Img))
                    Glide.with(MsgSearchActivity.this).load(msgBean.Img).into((ImageView) holder.getView(R.id.iv_message));
            }

        };
        return msgAdapter;
    }

    /**
     * Gives every item the same right and bottom offset: start becomes the right gap and bottom
     * the lower gap, with no left or top space.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontal;
        private int vertical;

        public SpaceItemDecoration(int start, int bottom) {
            this.horizontal = start;
            this.vertical = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.right = horizontal;
            outRect.bottom = vertical;
        }

    }

    /**
     * Lays out all adapter items as rows that wrap from left to right. onMeasure creates, attaches
     * and places every child, and onLayoutChildren only applies the stored positions. Vertical
     * scrolling shifts the attached children by a clamped distance.
     */
    public class FlowLayoutManager extends RecyclerView.LayoutManager {

        private final String TAG = this.getClass().getName();
        /**
         * When true, scrollVerticallyBy reports the full requested distance as consumed; both uses
         * here pass false.
         */
        private boolean mIsFullyLayout;
        private SparseArray<View> cachedViews = new SparseArray<>();
        private int mContentHeight;
        /**
         * Rectangle for each position, computed in onMeasure and read by onLayoutChildren.
         */
        private SparseArray<Rect> layoutPoints = new SparseArray<>();
        /**
         * Current vertical scroll distance, kept between 0 and mContentHeight minus totalHeight.
         */
        private int mOffset;
        private int totalHeight;
        private int totalWidth;

        public FlowLayoutManager(Context context, boolean isFullyLayout) {
            mIsFullyLayout = isFullyLayout;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Relies on onMeasure having stored a view and a rect for every current position.
            for (int i = 0; i < getItemCount(); i++) {
                View child = cachedViews.get(i);
                Rect rect = layoutPoints.get(i);
                layoutDecorated(child, rect.left, rect.top, rect.right, rect.bottom);
            }
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Scrolls only when the content is taller than the visible height. With content 500 and
         * visible 200 the offset ranges from 0 to 300; at offset 280 a dy of 50 is clamped to 300,
         * so the children move up by 20 and 20 is returned.
         */
        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int contentHeight = mContentHeight;
            int deltaY = 0;
            if (contentHeight - totalHeight > 0) {
                int mOldOffset = mOffset;
                mOffset += dy;
                if (mOffset < 0) mOffset = 0;
                else if (mOffset > contentHeight - totalHeight)
                    mOffset = contentHeight - totalHeight;
                deltaY = mOffset - mOldOffset;
                offsetChildrenVertical(-deltaY);
            }
            return mIsFullyLayout ? dy : deltaY;
        }

        @Override
        public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
            // Drops the attached views so that the next measure pass rebuilds them from the new
            // adapter.
            removeAllViews();
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        @Override
        public boolean canScrollVertically() {
            return true;
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            return dx;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            int width = View.MeasureSpec.getSize(widthSpec);
            View.MeasureSpec.getMode(widthSpec);
            int height = View.MeasureSpec.getSize(heightSpec);
            int modeHeight = View.MeasureSpec.getMode(heightSpec);
            // Each measure pass recycles all children and rebuilds them from position 0, so
            // measuring cost grows with the item count.
            removeAndRecycleAllViews(recycler);
            recycler.clear();
            cachedViews.clear();
            mContentHeight = 0;
            // Row width left for chips inside the left and right padding.
            totalWidth = width - getPaddingRight() - getPaddingLeft();
            int offsetX = getPaddingLeft();
            int offsetY = getPaddingTop();
            int maxHeight = offsetY;
            for (int i = 0; i < getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                // The decorated size includes the SpaceItemDecoration offsets, so each chip's gap
                // counts as part of its width and height below.
                measureChildWithMargins(child, 0, 0);
                cachedViews.put(i, child);
            }
            // Wrap to a new row below the lowest child so far when the child no longer fits
            for (int i = 0; i < getItemCount(); i++) {
                View child = cachedViews.get(i);
                int childWidth = getDecoratedMeasuredWidth(child);
                int childHeight = getDecoratedMeasuredHeight(child);
                // With no padding and a width of 300, chips 120 wide and 40 high go to x 0 and x
                // 120 on the first row; the third needs 120 while only 60 is left, so it starts at
                // x 0, y 40, and the content height becomes 80.
                if (childWidth > totalWidth - offsetX) {
                    offsetX = getPaddingLeft();
                    offsetY = maxHeight;
                }
                // offsetX += childWidth inside the constructor sets the right edge and moves the
                // cursor forward in one step.
                Rect rect = new Rect(offsetX, offsetY, offsetX += childWidth, offsetY + childHeight);
                layoutPoints.put(i, rect);
                if (maxHeight < rect.bottom) maxHeight = rect.bottom;
            }
            mContentHeight = maxHeight - getPaddingTop();
            int contentHeight = mContentHeight + getPaddingTop() + getPaddingBottom();

            // AT_MOST keeps the smaller of the content and the allowed height, EXACTLY keeps the
            // given height, and UNSPECIFIED takes the content height with padding.
            if (modeHeight == View.MeasureSpec.AT_MOST) {
                if (contentHeight <= height) height = contentHeight;
            } else if (modeHeight != View.MeasureSpec.EXACTLY) {
                height = contentHeight;
            }
            // Visible height inside padding, used with mContentHeight to bound scrolling.
            totalHeight = height - getPaddingTop() - getPaddingBottom();
            setMeasuredDimension(width, height);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return true;
        }
    }

    /**
     * Reads the trimmed input; with no tag chosen, an empty keyword is refused with a toast.
     * Chosen tags are split into type and level by whether they are in tagType, and when any tag
     * is set the keyword is dropped, so a search uses either tags or text. With type tag T chosen
     * and abc typed, type is T, level is empty and keyword is empty.
     */
    private void searchMsg() {
        Editable editableText = mEt.getEditableText();
        String keyword = editableText.toString().trim();
        String type = null;
        String level = null;
        if (tagSelect.size() == 0) {
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show("搜索内容不能为空");
                return;
            }
        } else {
            for (MsgTagBean msgTagBean : tagSelect) {
                if (tagType.contains(msgTagBean)) {
                    type = msgTagBean.content;
                } else {
                    level = msgTagBean.content;
                }
            }
        }
        if (type == null) type = "";
        if (level == null) level = "";
        keyword = TextUtils.isEmpty(type) && TextUtils.isEmpty(level) ? keyword : "";
        // query must be set before onSearchStart builds the summary from it and before the result
        // rows highlight it.
        query = keyword;
        onSearchStart();
        NovateClient.searchMessageList(this, new NovateListCallback<List<MsgBeanV2>>(this) {


            @Override
            public void onNext(List<MsgBeanV2> msgBeanV2s) {
                // Results replace the previous ones in place, because the adapter holds this same
                // list object.
                searchData.clear();
                if (msgBeanV2s != null && msgBeanV2s.size() > 0) {
                    searchData.addAll(msgBeanV2s);
                }
                Codes.refreshRecyclerView(mRv);
                searched = true;
                // The final state switch runs 300 ms after the list refresh.
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {

                        onSearchFinish();
                    }
                }, 300);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure searchData keeps the previous results and searched is left as it was.
                onNet(NetStateModule.StateCode.ERROR);
            }
        }, type, level, keyword);
    }

    /**
     * Loads the type tags once; each config entry becomes an unselected MsgTagBean.
     */
    private void getType() {
        if (tagType.size() > 0) {
            return;
        }
        NovateClient.getTypeConfig(this, new NovateCallback<MessageTypeBean>() {


            @Override
            public void onNext(MessageTypeBean typeBean) {
                if (typeBean != null && typeBean.TypeConfig != null && typeBean.TypeConfig.size() > 0) {
                    for (MessageTypeBean.TypeConfigBean config : typeBean.TypeConfig) {
                        MsgTagBean msgTagBean = new MsgTagBean();
                        msgTagBean.content = config.Types;
                        msgTagBean.select = false;
                        tagType.add(msgTagBean);
                    }
                    Codes.refreshRecyclerView(mRvType);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure the tags come from the JSON stored under TagType, or from the
                // built-in default list when nothing is stored, and are added only if the group is
                // still empty.
                String type = (String) SPUtil.get(MsgSearchActivity.this, "TagType", "[{\"content\":\"营养\",\"select\":false},{\"content\":\"祝福\",\"select\":false},{\"content\":\"见证\",\"select\":false},{\"content\":\"激励\",\"select\":false}]");
                List<MsgTagBean> list = GsonUtil.parseList(type, MsgTagBean.class);
                if (list != null && tagType.size() == 0) {
                    tagType.addAll(list);
                    Codes.refreshRecyclerView(mRvType);
                }
            }
        });
    }

    /**
     * Same flow as getType for the level group, using LevelConfig and the stored key TagLevel.
     */
    private void getLevel() {
        if (tagLevel.size() > 0) {
            return;
        }
        NovateClient.getLevelConfig(this, new NovateCallback<MessageTypeBean>() {


            @Override
            public void onNext(MessageTypeBean typeBean) {
                if (typeBean != null && typeBean.LevelConfig != null && typeBean.LevelConfig.size() > 0) {
                    for (MessageTypeBean.LevelConfigBean config : typeBean.LevelConfig) {
                        MsgTagBean msgTagBean = new MsgTagBean();
                        msgTagBean.content = config.Levels;
                        msgTagBean.select = false;
                        tagLevel.add(msgTagBean);
                    }
                    Codes.refreshRecyclerView(mRvLevel);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                String level = (String) SPUtil.get(MsgSearchActivity.this, "TagLevel", "[{\"content\":\"意向\",\"select\":false},{\"content\":\"会员\",\"select\":false},{\"content\":\"队友\",\"select\":false}]");
                List<MsgTagBean> list = GsonUtil.parseList(level, MsgTagBean.class);
                if (list != null && tagLevel.size() == 0) {
                    tagLevel.addAll(list);
                    Codes.refreshRecyclerView(mRvLevel);
                }
            }
        });
    }

    /**
     * Clears the title and, after layout, sets the search bar's left margin to the width of the
     * navigation button. That button is read by reflection from the toolbar's private
     * mNavButtonView field; any failure is printed and the margin stays unchanged.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("");
        // Posting waits until the views are measured, so getWidth returns the laid-out width
        // rather than zero.
        mFlMessageSearch.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mNavButtonView = getToolbar().getClass().getDeclaredField("mNavButtonView");
                    mNavButtonView.setAccessible(true);
                    Object o = mNavButtonView.get(getToolbar());
                    if (o == null) return;
                    if (o instanceof ImageButton) {
                        ImageButton buttonView = (ImageButton) o;
                        View onRight = findViewById(R.id.ll_searchbar_container);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) onRight.getLayoutParams();
                        layoutParams.leftMargin = buttonView.getWidth();
                        onRight.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Navigation taps go through onBackPressed, so they also collapse the tag panel first.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStop() {
        SoftKeyBoardUtil.close(this, mEt);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields through the generated binder after the base onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Target of the search button click wired by the binder.
     */
    public void onClick() {
        searchMsg();
    }
}
