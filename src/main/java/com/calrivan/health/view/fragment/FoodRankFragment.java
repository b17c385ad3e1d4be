/*
 * Shows a two-column food picker: the left list (rank2) holds categories and the right list
 * (rank3) holds the foods under the selected category. One of init, initSearch or initOther
 * supplies the data and a MaterialListener. initView then builds both adapters and posts a
 * selection of the first category. Selecting a category stores its index, queries the database for
 * its foods, refills rank3 and resizes the splitter. Tapping a food hands it to the listener,
 * saves the pair and redraws that row; locate drives the same selection from a material code.
 */
package com.calrivan.health.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.FoodView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FoodRankFragment extends GroundFragment {
	RecyclerView mRv2;
	RecyclerView mRvRank3;
	ImageView mIvSpilt;
	/**
	 * -1 means nothing is selected; resetting to it lets a later selection of index 0 pass the
	 * same-index check.
	 */
	private int selectRank2 = -1;
	private FoodView.MaterialListener onAddMaterial;
	private List<FoodSortBean> rank2 = new ArrayList<>();
	private List<FoodSortBean> rank3 = new ArrayList<>();

	/**
	 * Copies the given categories instead of keeping the caller's list; a null or empty list
	 * leaves the previous rank2 and rank3 contents in place.
	 */
	public void init(List<FoodSortBean> rank2, FoodView.MaterialListener onAddMaterial) {
		selectRank2 = -1;
		if (rank2 != null && rank2.size() > 0) {
			this.rank2.clear();
			rank3.clear();
			this.rank2.addAll(rank2);
			// Order depends on the first entry's code: a list whose first code starts with "19" is
			// shown reversed.
			if (rank2.get(0).code.startsWith("19")) {
				Collections.reverse(this.rank2);
			}
			if (rank2.get(0).code.startsWith("20")) {//盐放在首位
				for (FoodSortBean foodSortBean : this.rank2) {
					// Only the first matching entry moves to the front; the break right after the
					// removal means the loop never advances past the change.
					if (foodSortBean.name.startsWith("盐")) {
						this.rank2.remove(foodSortBean);
						this.rank2.add(0, foodSortBean);
						break;
					}
				}
			}
		}
		this.onAddMaterial = onAddMaterial;
	}

	/**
	 * Clears the categories so rank3 shows the given foods directly; with rank2 empty, the posted
	 * first selection in initView is skipped.
	 */
	public void initSearch(List<FoodSortBean> rank3, FoodView.MaterialListener onAddMaterial) {
		selectRank2 = -1;
		this.rank2.clear();
		this.rank3 = rank3;
		this.onAddMaterial = onAddMaterial;
	}

	public void initOther(List<FoodSortBean> rank3, FoodView.MaterialListener onAddMaterial) {
		selectRank2 = -1;
		this.rank2.clear();
		this.rank3 = rank3;
		this.onAddMaterial = onAddMaterial;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_food_rank;
	}

	@Override
	protected void initView(View rootView) {
		mRv2.setLayoutManager(new LinearLayoutManager(getContext()));
		mRvRank3.setLayoutManager(new LinearLayoutManager(getContext()));
		// The color is looked up once and shared by every row.
		final int color = Codes.getColor(R.color.gray_3);
		mRvRank3.setAdapter(new CommonAdapter<FoodSortBean>(getContext(), R.layout.item_food_rank, rank3) {
			@Override
			protected void convert(ViewHolder holder, final FoodSortBean foodSortBean, final int position) {
				TextView tv_rank3 = (TextView) holder.getView(R.id.tv_food_rank);
				// The remark marker shows when the listener reports this food's code as checked.
				holder.setVisible(R.id.tv_remark, onAddMaterial.onCheck(foodSortBean.code));
				tv_rank3.setText(foodSortBean.name);
				if (foodSortBean.selected) {
					tv_rank3.setSelected(true);
				} else {
					tv_rank3.setSelected(false);
				}
				tv_rank3.setTextColor(color);
				tv_rank3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onAddMaterial == null) {
							return;
						}
						// After the listener runs, the pair is saved and only this row is redrawn
						// so its remark and selection update.
						onAddMaterial.onAddMaterial(foodSortBean);
						Global.getDataManager().savePairNative();
						mRvRank3.getAdapter().notifyItemChanged(position);
					}
				});
				// A long press shows the full name in a toast; returning true consumes the press.
				tv_rank3.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ToastUtil.show(foodSortBean.name);
						return true;
					}
				});
			}
		});
		List<String> rank2Name = new ArrayList<>();
		for (FoodSortBean foodSortBean : rank2) {
			rank2Name.add(foodSortBean.name);
		}
		mRv2.setAdapter(new CommonAdapter<FoodSortBean>(getContext(), R.layout.item_food_rank, rank2) {
			@Override
			protected void convert(ViewHolder holder, final FoodSortBean foodSortBean, final int position) {
				TextView tv_rank2 = (TextView) holder.getView(R.id.tv_food_rank);
				// A row is highlighted when its position equals selectRank2, so redrawing every
				// row moves the highlight.
				if (position == selectRank2) {
					tv_rank2.setSelected(true);
				} else {
					tv_rank2.setSelected(false);
				}
				tv_rank2.setGravity(Gravity.CENTER);
				tv_rank2.setText(foodSortBean.name);
				tv_rank2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectRank2(position);
					}
				});
				tv_rank2.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ToastUtil.show(foodSortBean.name);
						return true;
					}
				});
			}
		});
		// Posted so the first category is selected after the list is attached; this loads rank3
		// for index 0.
		mRv2.post(new Runnable() {
			@Override
			public void run() {
				if (rank2.size() > 0) {
					selectRank2(0);
				}
			}
		});
	}

	private void selectRank2(int position) {
		// Picking the already selected index does nothing, so the database is not queried again.
		if (selectRank2 != position) {
			this.selectRank2 = position;
			if (mRv2 != null && mRv2.getAdapter() != null) {
				mRv2.getAdapter().notifyDataSetChanged();
				// Posted so the list height is read after relayout; a 600 px list with a 48 px
				// material_height gives a 696 px splitter.
				mRv2.post(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams layoutParams = mIvSpilt.getLayoutParams();
						layoutParams.height = (int) (mRv2.getHeight() + getResources().getDimension(R.dimen.material_height) * 2);
						mIvSpilt.setLayoutParams(layoutParams);
					}
				});
			}
			// position must be a valid index into rank2.
			final String code = rank2.get(position).code;
			filterFoodRank3(code);
		}
	}

	private void filterFoodRank3(String code) {
		// A category code of "20" is passed as "20-%".
		List<FoodSortBean> foodRank3 = SystemDBHelper.getInstance(getContext()).queryFood(code + "-%");
		rank3.clear();
		rank3.addAll(foodRank3);
		if (mRvRank3 != null) {
			// Scrolling to the top makes a new category start at its first food.
			mRvRank3.scrollToPosition(0);
			mRvRank3.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * 根据code定位RV2和RV3到指定位置
	 */
	public void locate(String materialCode) {
		for (int i = 0; i < rank2.size(); i++) {
			// Picks the first category whose code is a prefix of the material code, such as "20"
			// for "20-05". Selecting it refills rank3 before the second loop searches it.
			if (materialCode.startsWith(rank2.get(i).code)) {
				if (selectRank2 != i) {//引起分类刷新
					selectRank2(i);
					mRv2.scrollToPosition(i);
				}
				break;
			}
		}
		for (int i = 0; i < rank3.size(); i++) {
			FoodSortBean foodSortBean = rank3.get(i);
			if (foodSortBean.code.equals(materialCode)) {
				foodSortBean.selected = true;
				// selectRank3 is static and shared by every fragment; the previous food's mark is
				// cleared so only one food stays selected.
				if (FoodSortBean.selectRank3 != null && FoodSortBean.selectRank3 != foodSortBean) {
					FoodSortBean.selectRank3.selected = false;
				}
				FoodSortBean.selectRank3 = foodSortBean;
				mRvRank3.getAdapter().notifyDataSetChanged();
				mRvRank3.scrollToPosition(i);
				break;
			}
		}
	}

	/**
	 * Redraws the food rows so remark markers follow changes in the listener's state.
	 */
	public void refreshData() {
		mRvRank3.getAdapter().notifyDataSetChanged();
	}
}
