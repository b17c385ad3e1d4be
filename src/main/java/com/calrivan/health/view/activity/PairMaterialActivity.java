/*
 * Screen for planning a week of meal ingredients: seven day tabs, each a PairMaterialFragment,
 * share element targets and templates that this activity holds. prepareData scales the global
 * element targets by a factor chosen by pair type into mQuery, then matches templates against the
 * unscaled first target. Choosing a new type in the spinner saves it, rescales, and refreshes
 * every page. Per-day materials live in the data manager's PairMaterialBean, keyed by page index.
 * The bottom buttons and query results add to, analyze or export that data. A MaterialFragment
 * dialog handles adding and gets first claim on keyboard and back events.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.ElementDestBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.utils.VerifyUtil;
import com.calrivan.health.view.fragment.ExchangeFragment;
import com.calrivan.health.view.fragment.MaterialFragment;
import com.calrivan.health.view.fragment.PairMaterialFragment;
import com.calrivan.health.widget.FoodView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nightonke.boommenu.BoomMenuButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PairMaterialActivity extends GroundActivity{
	/**
	 * True when the saved bean's template flag is 1. In that case the current page applies a
	 * template after startup and after each type change.
	 */
	public boolean template;
	/**
	 * Rows follow the order of the template_sort array and columns follow pair type. Only
	 * getTemplateWeight reads it.
	 */
	public List<int[]> mTemplates;
	
	@Bind(R.id.tl_pair_material)
	SlidingTabLayout mTl;
	@Bind(R.id.vp_pair_material)
	ViewPager mVpSurvey;
	@Bind(R.id.bmb_menu_pair_material)
	BoomMenuButton mBmbMenu;
	@Bind(R.id.spinner_pair_type)
	MaterialSpinner mSpinnerPairType;
	@Bind(R.id.tv_add_material)
	LinearLayout mTvAddMaterial;
	@Bind(R.id.tv_analyze_material)
	LinearLayout mTvAnalyzeMaterial;
	@Bind(R.id.tv_query_material)
	LinearLayout mTvQueryMaterial;
	@Bind(R.id.tv_pair_dish)
	LinearLayout mTvPairDish;
	
	/**
	 * Seven tab titles, one for each day page created in initView. The count must stay equal to
	 * the number of fragments.
	 */
	private String[] titles = new String[]{"周一","周二","周三","周四","周五","周六","周日"};
	private List<Fragment> mFragments;
	/**
	 * Element targets already scaled for the current pair type. amendDest replaces it.
	 */
	public ElementDestBean mQuery;
	
	/**
	 * One factor for each pair type index, so pairType must be between 0 and 3.
	 */
	private float[] destCoefficents = new float[]{1f,0.3f,0.4f,0.3f};
	
	@Override
	protected int getContentViewId(){
		return R.layout.activity_pair_material;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
	
	@Override
	protected void prepareData(){
		Global.getDataManager().startPairMaterial(this);
		Global.getDataManager().changePair = false;
		PairSaveBean pairBean = Global.getDataManager().getData(PairSaveBean.class);
		template = pairBean.template == 1;
		pairBean.status = 1;
		// Targets are computed only when none exist yet, so later calls keep the current scaling.
		if(mQuery == null){
			amendDest(pairBean.pairType);
		}
		// Dividing by the same factor recovers the unscaled target. For example, a base of 2000
		// with type 1 is stored as 600, and 600 / 0.3 = 2000. Template matching therefore sees the
		// same value for every type.
		mTemplates = Accountant.templateMatch(mQuery.getElementDest(0) / destCoefficents[pairBean.pairType]);
	}

	/**
	 * Fetches the targets again and multiplies each entry in place by the type's factor. For
	 * example, type 2 turns 100 into 40.
	 */
	public void amendDest(int pairType) {
		float destCoefficent = destCoefficents[pairType];
		mQuery = Global.getInstance().queryElementsDest();
		for(int i=0;i<mQuery.data.size();i++){
			mQuery.data.set(i,mQuery.data.get(i)* destCoefficent);
		}
	}

	@Override
	protected void initToolbar(){
		super.initToolbar();
		setToolbarTitle("配餐原料");
		hideShadow();
		// Pops a back-stack fragment if there is one. Otherwise it goes through onBackPressed,
		// which can also close dialogs and save.
		getToolbar().setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				int backStackEntryCount = getSupportFragmentManager()
						.getBackStackEntryCount();
				if(backStackEntryCount > 0){
					popFragment();
				}else{
					onBackPressed();
				}
			}
		});
	}
	
	@Override
	protected void initView(boolean savedInstance){
		mFragments = new ArrayList<>();
		for(int i=0;i < 7;i++){
			if(savedInstance){//系统重启的恢复
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				for(Fragment f : fragments){
					if(f instanceof PairMaterialFragment){
						mFragments.add(f);
					}
				}
				break;
			}
			PairMaterialFragment fragment = new PairMaterialFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("DAY_TYPE",i);
			fragment.setArguments(bundle);
			mFragments.add(fragment);
		}
		// A limit equal to the page count keeps every page retained, so refreshing all fragments
		// after a type change reaches live pages.
		mVpSurvey.setOffscreenPageLimit(mFragments.size());
		mVpSurvey.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),mFragments,titles));
		mTl.setViewPager(mVpSurvey);
		
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.pair_type));
		mSpinnerPairType.setItems(list);
		// Saves and persists the chosen type, rescales mQuery, and refreshes every page. When
		// template is on, only the visible page reapplies its template.
		mSpinnerPairType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, String item){
				Global.getDataManager().getData(PairSaveBean.class).pairType = position;
				Global.getDataManager().savePairNative();
				amendDest(position);
				for(Fragment fragment : mFragments){
					((PairMaterialFragment)fragment).refreshElement();
				}
				if(template){
					PairMaterialFragment fragment = (PairMaterialFragment)mFragments.get(mVpSurvey.getCurrentItem());
					fragment.template();
				}
			}
		});
		// Shows the saved pair type in the spinner.
		mSpinnerPairType.setSelectedIndex(Global.getDataManager().getData(PairSaveBean.class).pairType);

		// Runs once on the UI thread 200 ms later and applies the template to whichever page is
		// current at that moment.
		ThreadUtil.runOnUIThreadDelay(new Runnable(){
			@Override
			public void run(){
				if(template){
					PairMaterialFragment fragment = (PairMaterialFragment)mFragments.get(mVpSurvey.getCurrentItem());
					fragment.template();
				}
			}
		},200);
		// Passes keyboard show and hide events to the open material dialog and ignores them when
		// none is open.
		mImmersionBar.setOnKeyboardListener(new OnKeyboardListener(){
			@Override
			public void onKeyboardChange(boolean isPopup,int keyboardHeight){
				if(mMaterialFragment == null){
					return;
				}
				mMaterialFragment.onKeyBoard(isPopup);
			}
		});
		
		mSpinnerPairType.getPopupWindow().getBackground().setColorFilter(Codes.getColor(R.color
				.colorPrimary_light), PorterDuff.Mode.SRC_IN);
		
		initMenuListener();
	}
	
	private void initMenuListener(){
		mTvAddMaterial.setOnClickListener(mBottomMenuListener);
		mTvAnalyzeMaterial.setOnClickListener(mBottomMenuListener);
		mTvQueryMaterial.setOnClickListener(mBottomMenuListener);
		mTvPairDish.setOnClickListener(mBottomMenuListener);
	}

	/**
	 * A single listener serves all four bottom buttons and chooses the action by view ID.
	 */
	private OnMultiClickListener mBottomMenuListener = new OnMultiClickListener(){
		@Override
		public void onMultiClick(View v){
			switch(v.getId()){
				case R.id.tv_add_material:
					// Collapses the boom menu if it is expanded before the add dialog opens.
					if(mBmbMenu.isBoomed()){
						mBmbMenu.reboom();
					}
					// The dialog opens only through the runnable that verifyNativeVip is given.
					VerifyUtil.verifyNativeVip(PairMaterialActivity.this,new Runnable(){
						@Override
						public void run(){
							openFoodDialog();
						}
					});
					break;
				case R.id.tv_analyze_material:
					// Analysis opens only when some material on any day has a code that neither
					// contains "999" nor equals "20-7-102". Otherwise a toast is shown and nothing
					// else happens.
					boolean notAdd = true;
					for(List<MaterialBean> list : Global.getDataManager().getData(PairMaterialBean.class).materials.values()){
						for(MaterialBean bean : list){
							if(!bean.code.contains("999") && !bean.code.equals("20-7-102")){
								notAdd = false;
								break;
							}
						}
					}
					if(notAdd){
						ToastUtil.show("请先选择原料");
						return;
					}
					Intent intent = new Intent(PairMaterialActivity.this,AnalyzeActivity.class);
					startActivity(intent);
					break;
				case R.id.tv_pair_dish:
					// Stores the filter(false) result in PairSaveBean before PairDishActivity
					// starts.
					filterMaterial();
					intent = new Intent(PairMaterialActivity.this,PairDishActivity.class);
					startActivity(intent);
					break;
				case R.id.tv_query_material:
					VerifyUtil.verifyNativeVip(PairMaterialActivity.this,new Runnable(){
						@Override
						public void run(){
							Intent intent = new Intent(PairMaterialActivity.this,QueryElementActivity.class);
							// Request code REQUEST_QUERY_MATERIAL must match the check in onActivityResult.
							startActivityForResult(intent,Constants.REQUEST_QUERY_MATERIAL);
						}
					});

					break;
			}
		}
	};

	/**
	 * Returns 0 when there are no templates. Otherwise it finds sort in template_sort and reads
	 * that row at the current pair type. For example, a sort at index 2 with type 1 returns
	 * mTemplates.get(2)[1].
	 */
	public int getTemplateWeight(String sort) {
		if(mTemplates == null){
			return 0;
		}
		PairSaveBean pairBean = Global.getDataManager().getData(PairSaveBean.class);
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.template_sort));
		int pos = list.indexOf(sort);
		return mTemplates.get(pos)[pairBean.pairType];
	}
	
	public void setSearchText(String s){
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Each selected code not already on the current day is inserted so that categories keep
		// template_sort order. A code in the last category goes to the end. Any other code goes
		// before the first item of a later category, or before a same-category item whose code
		// ends in "-999". Example with categories [A, B, C] and list [A1, B1, B-999, C1]: a new B
		// code passes A1 and B1, stops at B-999, and is inserted at index 2.
		if(requestCode == Constants.REQUEST_QUERY_MATERIAL && resultCode == RESULT_OK){
			ArrayList<String> selected = data.getStringArrayListExtra("SELECT_MATERIAL");
			if(selected.size() == 0){
				return;
			}
			PairMaterialFragment materialFragment = (PairMaterialFragment)mFragments.get(mVpSurvey.getCurrentItem());
			// Keeps the index of the last insertion, which is scrolled to afterwards.
			int pos = 0; 
			// The label lets a duplicate code skip straight to the next selected code.
			next: for(String code : selected){
				List<MaterialBean> list = materialFragment.getMaterials();
				for(MaterialBean bean : list){
					if(bean.code.equals(code)){
						continue next;
					}
				}
				String classify = Accountant.codeMatchSort(Global.getInstance(),code);
				List<String> templateList = Arrays.asList(Global.getInstance().getResources().getStringArray(R.array.template_sort));
				if(templateList.indexOf(classify) == templateList.size()-1){
					pos = list.size();
					list.add(new MaterialBean(code));
					continue;
				}
				pos = 0;
				for(int i=0;i<list.size();i++){
					String tempClassify = Accountant.codeMatchSort(Global.getInstance(),list.get(i).code);
					if(templateList.indexOf(classify) < templateList.indexOf(tempClassify)){
						break;
					}
					if(templateList.indexOf(classify) == templateList.indexOf(tempClassify)){
						//分类相同时，插在该分类的 -999 项之前
						if(list.get(i).code.endsWith("-999")){
							break;
						}
					}
					pos++;
				}
				list.add(pos,new MaterialBean(code));
			}
			// Persists the list, then refreshes the page and scrolls to the last inserted item
			// when the list view exists.
			Global.getDataManager().savePairNative();
			materialFragment.refreshElement();
			RecyclerView recyclerView = materialFragment.getRvMaterials();
			if(recyclerView != null){
				LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
				manager.scrollToPosition(pos);
			}
		}
	}
	
	private MaterialFragment mMaterialFragment;
	/**
	 * The listener receives this page's list and RecyclerView and refreshes the page on close. The
	 * dialog replaces the container's content and is not added to the back stack, so onBackPressed
	 * finds it by scanning fragments.
	 */
	public void openFoodDialog(final PairMaterialFragment fragment,String code){
		mMaterialFragment = new MaterialFragment();
		mMaterialFragment.setAssignSort(code).setFoodViewListener(new FoodView.AddMaterialListener(fragment.getMaterials(),fragment.getRvMaterials()){
			@Override
			public void onClose(){
				fragment.refreshElement();
			}
		});
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.fl_material_container, mMaterialFragment).commit();
	}

	/**
	 * Opens the dialog for the visible page with no preset sort.
	 */
	public void openFoodDialog(){
		PairMaterialFragment fragment = (PairMaterialFragment)mFragments.get(mVpSurvey.getCurrentItem());
		openFoodDialog(fragment,null);
	}
	
	public void closeFoodDialog(MaterialFragment fragment){
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(fragment).commit();
		// Clearing the field stops keyboard events from being forwarded to the removed dialog.
		mMaterialFragment = null;
	}

	/**
	 * Checks only the list for the current page index, comparing by code.
	 */
	public boolean isMaterialAdded(String code){
		PairMaterialBean pairMaterialBean = Global.getDataManager().getData(PairMaterialBean.class);
		List<MaterialBean> materials = pairMaterialBean.materials.get(mVpSurvey.getCurrentItem());
		for(MaterialBean material : materials){
			if(material.code.equals(code)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Collapses the menu after the delay only if it was expanded when this was called.
	 */
	private void menuHideDelay(int time){
		if(mBmbMenu.isBoomed()){
			ThreadUtil.runOnUIThreadDelay(new Runnable(){
				@Override
				public void run(){
					mBmbMenu.reboom();
				}
			},time);
		}
	}
	
	private void menuHideDelay(){
		menuHideDelay(500);
	}

	private void filterMaterial(){
		Global.getDataManager().getData(PairSaveBean.class).pairMaterialBean = Global.getDataManager()
				.getData(PairMaterialBean.class).filter(false);
	}

	@Override
	public void onBackPressed(){
		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		if(backStackEntryCount > 0){
			popFragment();
			return;
		}
		if(getSupportFragmentManager().getFragments().size() > 0){
			// When both dialogs are present, the MaterialFragment is closed first.
			MaterialFragment materialFragment = null;ExchangeFragment exchangeFragment = null;
			for(Fragment fragment : getSupportFragmentManager().getFragments()){
				if(fragment instanceof ExchangeFragment){
					exchangeFragment = (ExchangeFragment)fragment;
				}else if(fragment instanceof MaterialFragment){
					materialFragment = (MaterialFragment)fragment;
				}
			}
			if(materialFragment != null){
				materialFragment.close();
				return;
			}else if(exchangeFragment != null){
				exchangeFragment.close();
				return;
			}
		}
		SceneUtil.savePairBeforeFinish(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the pairing data that prepareData started.
		Global.getDataManager().clearPairMaterial();
	}
}
