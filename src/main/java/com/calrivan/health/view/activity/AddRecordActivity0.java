/*
 * Lets the user create a customer or edit the current one. prepareData takes a working copy of the
 * shared CustomerBean. Each ItemView row opens a dialog or switch, and confirming it writes both
 * the row's label and the copy. The save button validates the copy and sends it: a customer with
 * an empty id goes through NovateClient.addCustomer, an existing one through the data manager's
 * updateCustomer, and both report to mCallback, which drives simulateSuccessProgress. Birth date
 * and sex together decide which crowd options and labour-intensity tabs are offered.
 */
package com.calrivan.health.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dd.CircularProgressButton;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.ItemView;
import com.calrivan.health.widget.SwitchView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.DateWheelDialog2;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.RulerWheelDialog;
import com.calrivan.health.widget.dialog.WheelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddRecordActivity0 extends GroundActivity {
    /**
     * These view fields are filled by AddRecordActivity0$$ViewBinder.bind and stay null until it
     * has run.
     */
    RadioButton mRadioBottomL;
    RadioButton mRadioBottomG;
    RadioGroup mRadioGroupGl;
    CircularProgressButton mBtnSave;
    LinearLayout mLlGlTop;
    CheckBox mCbGl;
    LinearLayout mLlGlMain;

    //=====================================================================
    //用户信息模块item
    ItemView mItemPal;//劳动强度
    ItemView mItemName;//姓名
    ItemView mItemSex;//性别
    ItemView mItemBirth;//出生日期
    ItemView mItemHeight;//身高
    ItemView mItemWeight;//体重
    ItemView mItemSpecial;//特殊人群
    ItemView mItemPhone;//联系电话
    ItemView mItemWx;//微信号
    ItemView mItemOther;//其他联系方式

    /**
     * Working copy that every dialog edits; the shared bean receives its data only at save time,
     * through copyData.
     */
    private CustomerBean mCustomerBean;
    /**
     * Labour-intensity tab labels. A tab position p is stored as pal = p + 1, so the three tabs
     * give pal 1 to 3; palTexts2 drops the third option and is used from age 65.
     */
    private String[] palTexts = {"轻", "中", "重"};
    private String[] palTexts2 = {"轻", "中"};
    private String[] sexTexts = {"男", "女"};
    /**
     * changeSpecial may replace this array and speicalIndexs with shorter variants, so every
     * dialog reads the current fields rather than a captured copy.
     */
    private String[] speicalTexts = {"一般人群", "减重人群", "纯素食人群", "孕早期", "孕中期", "孕晚期", "乳母", "备孕女性"};
    /**
     * Indexed by crowType, which must stay between 0 and 7: for example crowType 1 gives position
     * 3 (the fourth label), and crowType 7 gives position 1.
     */
    private int[] speicalIndexs = {0, 3, 4, 5, 6, 7, 2, 1};//服务器存的crowType值需要映射为text的position
    /**
     * Created on the first save result and reused afterwards; its update listener keeps the button
     * passed on that first call.
     */
    private ValueAnimator mButtonVa;


    /**
     * Shared by the add and update requests. Every outcome ends in simulateSuccessProgress, which
     * later re-enables the button and clears the cover.
     */
    private NovateCallback<ResultBean> mCallback = new NovateCallback<ResultBean>() {
        @Override
        public void onNext(ResultBean bean) {
            if (bean.result) {
                System.out.println("保存成功");
                simulateSuccessProgress(mBtnSave, true);
            } else {
                // The error text is set before the animation runs, so it is already in place when
                // the progress reaches -1 at the end.
                mBtnSave.setErrorText("保存失败");
                simulateSuccessProgress(mBtnSave, false);
            }
        }

        @Override
        public void onError(com.tamic.novate.Throwable e) {
            mBtnSave.setErrorText("保存失败,请检查网络连接");
            simulateSuccessProgress(mBtnSave, false);
        }

    };

    @Override
    protected void prepareData() {
        super.prepareData();
        // Copies the shared bean into a fresh CustomerBean so that edits stay local until save; an
        // empty id on this copy marks a new customer.
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class).copyData(new CustomerBean());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle(TextUtils.isEmpty(mCustomerBean.id) ? "创建客户" : "编辑资料");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_record;
    }

    @Override
    protected void initView(boolean restored) {
        // sex is stored as the switch position minus 1, and showCustData selects tab sex + 1, so
        // both sides must change together.
        insertSwitch(mItemSex, sexTexts, new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String text) {
                mCustomerBean.sex = position - 1;   //0开始
                changeSpecial();
            }
        });
        // An unset birth date counts as not old, so the three-tab set is used until a date is
        // chosen.
        boolean old = (mCustomerBean.birth != null) && mCustomerBean.getAge() >= 65;
        insertSwitch(mItemPal, old ? palTexts2 : palTexts, new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String text) {
                // Tab 0 stores pal 1 and tab 2 stores pal 3; showCustData reverses this with pal -
                // 1.
                mCustomerBean.pal = position + 1;
            }
        });
        mItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog dialog = new EditDialog();
                dialog.setPreData(mCustomerBean.name).setTitle("输入名称").setListener(new BaseDialog.SimpleListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        // An empty entry shows the placeholder label but stores the empty string,
                        // which the save check later rejects.
                        mItemName.setValueString(TextUtils.isEmpty(data) ? "未填写" : data);
                        mCustomerBean.name = data;
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "name");
            }
        });
        mItemWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RulerWheelDialog dialog = new RulerWheelDialog();
                String wStr = mCustomerBean.weight;
                // The ruler opens at 50 kg when no weight is stored or the stored text is the
                // placeholder label; otherwise it opens at the stored number.
                float f = Float.parseFloat(TextUtils.isEmpty(wStr) || wStr.equals("未填写") ? "50" : wStr);
                // The range is 15 to 150 kg. The confirmed text carries the kg unit, which is
                // shown as it is but stripped before storing.
                dialog.setData(15, 150, "kg", f).setTitle("选择体重").setListener(new BaseDialog.SimpleListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        mItemWeight.setValueString(data);
                        mCustomerBean.weight = data.replace("kg", "");
                        dialog.dismiss();
                    }
                });
                DialogUtil.show(dialog, getSupportFragmentManager());
            }
        });
        mItemHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 120 entries cover 100cm to 219cm: i = 0 gives 100cm and i = 119 gives 219cm.
                // The preselection appends cm so that it matches one of these strings.
                String[] weights = new String[120];
                for (int i = 0; i < weights.length; i++) {
                    weights[i] = (i + 100) + "cm";
                }
                String preData = mCustomerBean.height;
                String h = TextUtils.isEmpty(preData) ? "165" : preData;
                String data = h + "cm";
                setWheelDialog(data, Arrays.asList(weights), "选择身高", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String h) {
                        dialog.dismiss();
                        mItemHeight.setValueString(h);
                        // Only the number is kept, so 172cm is stored as 172; showCustData appends
                        // cm again.
                        mCustomerBean.height = h.replace("cm","");
                    }
                });
            }
        });
        mItemBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed date is the starting point when no birth date exists. Otherwise the
                // stored date is formatted with DateUtil.format, the counterpart of the
                // DateUtil.parse used on confirm.
                String preData = (mCustomerBean.birth != null) ? DateUtil.format(mCustomerBean.birth) : "1990年6月16日";
                setDateWheelDialog(preData, new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String date) {
                        dialog.dismiss();
                        mItemBirth.setValueString(date);
                        mCustomerBean.birth = DateUtil.parse(date);
                        //切换特殊人群并更新劳动强度
                        changeSpecial();
                        // The labour switch was inflated into mItemPal by insertSwitch, so it is
                        // found by id inside that row.
                        SwitchView view = (SwitchView) mItemPal.findViewById(R.id.switch_view);
                        if (mCustomerBean.getAge() >= 65) {
                            // The tab is read before setText swaps in the two labels. A selection
                            // on the third tab (index 2) no longer exists afterwards, so it is
                            // moved to the first tab.
                            int tab = view.getSelectedTab();
                            view.setText(palTexts2);
                            if (tab > palTexts2.length - 1) {
                                view.setSelectedTab(0);
                            }
                        } else {
                            // Below 65 the three labels return, and the selected tab is left as it
                            // is.
                            view.setText(palTexts);
                        }
                    }
                });
            }
        });

        mItemSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label lookup goes from crowType to a text position through speicalIndexs;
                // for example crowType 6 gives position 2.
                String preData = speicalTexts[speicalIndexs[mCustomerBean.crowType]];
                setWheelDialog(preData, Arrays.asList(speicalTexts), "选择人群", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String s) {
                        dialog.dismiss();
                        mItemSpecial.setValueString(s);
                        // The reverse lookup takes the first crowType whose mapped position equals
                        // the chosen one. With the eight-label arrays, position 3 gives crowType
                        // 1. With the short arrays, position 0 gives 0, position 2 gives 6 and
                        // position 1 gives 7.
                        int index = Arrays.asList(speicalTexts).indexOf(s);
                        // Stays 0 if no entry matches.
                        int crowType = 0;
                        for (int i = 0; i < speicalIndexs.length; i++) {
                            if (speicalIndexs[i] == index) {
                                crowType = i;
                                break;
                            }
                        }
                        mCustomerBean.crowType = crowType;
                    }
                });
            }
        });
        mItemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog dialog = new EditDialog();
                // Input is limited to the number keyboard, but the value is still stored as text.
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER).setPreData(mCustomerBean.phone).setTitle("输入联系电话")
                        .setListener(new BaseDialog.SimpleListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String data) {
                                mItemPhone.setValueString(TextUtils.isEmpty(data) ? "未填写" : data);
                                mCustomerBean.phone = data;
                                dialog.dismiss();
                            }
                        });
                dialog.show(getSupportFragmentManager(), "phone");
            }
        });
        mItemWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog dialog = new EditDialog();
                dialog.setPreData(mCustomerBean.wx).setTitle("输入微信号").setListener(new BaseDialog.SimpleListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        mItemWx.setValueString(TextUtils.isEmpty(data) ? "未填写" : data);
                        mCustomerBean.wx = data;
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "wx");
            }
        });
        mItemOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog dialog = new EditDialog();
                dialog.setPreData(mCustomerBean.other).setTitle("其他联系方式")
                        .setListener(new BaseDialog.SimpleListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String data) {
                                mItemOther.setValueString(TextUtils.isEmpty(data) ? "未填写" : data);
                                mCustomerBean.other = data;
                                dialog.dismiss();
                            }
                        });
                dialog.show(getSupportFragmentManager(), "other");
            }
        });
        // The cover starts non-clickable; only a save in progress makes it clickable.
        findViewById(R.id.fl_customer_cover).setClickable(false);
        mBtnSave.setText("保存资料");
        mBtnSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A press counts only when the button is idle (progress 0) and still shows the
                // save label, so taps during a request or its result animation are ignored.
                int progress = ((CircularProgressButton) v).getProgress();
                boolean clickable = progress == 0 && mBtnSave.getText().equals("保存资料");
                if (clickable) {
                    //判断关键字段
                    if (TextUtils.isEmpty(mCustomerBean.name)) {
                        ToastUtil.show("姓名不能为空");
                        return;
                    } else if (mCustomerBean.birth == null) {
                        ToastUtil.show("出生日期不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mCustomerBean.height)) {
                        ToastUtil.show("身高不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mCustomerBean.weight)) {
                        ToastUtil.show("体重不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(mCustomerBean.id)) {
                        // Without a login, addCustomer only shows a toast, so this return skips
                        // the copy-back and the cover.
                        addCustomer();
                        if (!Global.getInstance().isLogin()) {
                            return;
                        }
                    } else {
                        Global.getDataManager().updateCustomer(AddRecordActivity0.this, mCallback, mCustomerBean);
                    }
                    // Passes the edited data to the shared CustomerBean through copyData, the same
                    // call prepareData used in the other direction. This runs right after the
                    // request is issued, whatever its outcome.
                    mCustomerBean.copyData(Global.getDataManager().getData(CustomerBean.class));
                    // Stays on until the delayed reset in simulateSuccessProgress turns it off.
                    toggleCover(true);
                }
            }
        });
        // Fills every row from the working copy once all listeners are in place.
        showCustData(mCustomerBean);

    }

    /**
     * Sets masterId to the logged-in master's uid before sending. Without a login nothing is sent,
     * and mCallback is not reached from here.
     */
    private void addCustomer() {
        if (Global.getInstance().isLogin()) {
            MasterBean bean = Global.getDataManager().getData(MasterBean.class);
            mCustomerBean.masterId = bean.uid;
            NovateClient.addCustomer(this, mCallback, mCustomerBean);
        } else {
            ToastUtil.show("未登录");
        }
    }

    /**
     * Picks the crowd list from sex and age. Sex value 0 with an age from 18 up to, but not
     * including, 50 gets all eight labels; anyone else gets only the first three. In the short
     * mapping crowType 0 to 5 all point to position 0, 6 points to 2 and 7 points to 1, and stored
     * types 1 to 5 are reset to 0. For example, crowType 3 becomes 0 and the row then shows the
     * first label.
     */
    private void changeSpecial() {
        boolean adult = (mCustomerBean.sex == 0) && mCustomerBean.getAge() >= 18 && mCustomerBean.getAge() < 50;
        if (adult) {
            speicalTexts = new String[]{"一般人群", "减重人群", "纯素食人群", "孕早期", "孕中期", "孕晚期", "乳母", "备孕女性"};
            speicalIndexs = new int[]{0, 3, 4, 5, 6, 7, 2, 1};
        } else {
            speicalTexts = new String[]{"一般人群", "减重人群", "纯素食人群"};
            speicalIndexs = new int[]{0, 0, 0, 0, 0, 0, 2, 1};
            if (mCustomerBean.crowType >= 1 && mCustomerBean.crowType <= 5) {
                mCustomerBean.crowType = 0;
            }
        }
        mItemSpecial.setValueString(speicalTexts[speicalIndexs[mCustomerBean.crowType]]);
    }

    /**
     * Only clickability changes here; visibility is left untouched.
     */
    private void toggleCover(boolean showCover) {
        View cover = findViewById(R.id.fl_customer_cover);
        cover.setClickable(showCover);
    }

    /**
     * Plays a simulated progress run from 1 to 99 over 800 ms, then sets 100 for success or -1 for
     * failure. After a further 800 ms (success) or 1600 ms (failure) the button and cover are
     * reset. On success, an edited customer finishes the activity with RESULT_OK, and a new one
     * opens MainActivity with MainActivity.toPair set.
     */
    private void simulateSuccessProgress(final CircularProgressButton btn, final boolean success) {
        if (mButtonVa == null) {
            mButtonVa = ValueAnimator.ofInt(1, 99);
            mButtonVa.setDuration(800);
            mButtonVa.setInterpolator(new AccelerateDecelerateInterpolator());
            mButtonVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer progress = (Integer) valueAnimator.getAnimatedValue();
                    btn.setProgress(progress);
                }
            });
        }
        // Earlier end listeners are cleared before one is added for this result; otherwise a
        // second save would also run the old listener with its old success flag. getListeners
        // returns null while no listener has been added yet.
        ArrayList<Animator.AnimatorListener> listeners = mButtonVa.getListeners();
        if (listeners != null) {
            mButtonVa.getListeners().clear();
        }
        mButtonVa.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button stays unclickable for the whole run plus the delay after it.
                mBtnSave.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnSave.setProgress(success ? 100 : -1);
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        mBtnSave.setClickable(true);
                        toggleCover(false);
                        mBtnSave.setProgress(0);
                        if (success) {
                            //编辑客户
                            if (!TextUtils.isEmpty(mCustomerBean.id)) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {//创建客户
                                //更新首页客户列表
                                MainActivity.toPair = true;
                                startActivity(new Intent(AddRecordActivity0.this, MainActivity.class));
                            }
                        }
                    }
                }, success ? 800 : 1600);

            }

        });
        mButtonVa.start();
    }


    /**
     * Writes every row from customerBean: empty values show the placeholder label, and weight and
     * height get their units appended. A customer aged 65 or older who is stored with pal 3 is
     * lowered to 2, because that switch has only two tabs. The crowd row reads mCustomerBean
     * rather than the parameter.
     */
    public void showCustData(CustomerBean customerBean) {
        SwitchView sexView = (SwitchView) mItemSex.findViewById(R.id.switch_view);
        SwitchView palView = (SwitchView) mItemPal.findViewById(R.id.switch_view);

        sexView.setSelectedTab(customerBean.sex + 1);
        //老人劳动强度处理
        if (customerBean.birth != null) {
            if (customerBean.getAge() >= 65 && customerBean.pal == 3) {
                customerBean.pal = 2;
            }
        }
        palView.setSelectedTab(customerBean.pal - 1);
        mItemName.setValueString(TextUtils.isEmpty(customerBean.name) ? "未填写" : customerBean.name);
        mItemBirth.setValueString(customerBean.birth == null ? "未填写" : DateUtil.format(customerBean.birth));
        mItemWeight.setValueString(TextUtils.isEmpty(customerBean.weight) ? "未填写" : customerBean.weight+"kg");
        mItemHeight.setValueString(TextUtils.isEmpty(customerBean.height) ? "未填写" : customerBean.height+"cm");
        mItemSpecial.setValueString(speicalTexts[speicalIndexs[mCustomerBean.crowType]]);

        mItemPhone.setValueString(TextUtils.isEmpty(customerBean.phone) ? "未填写" : customerBean.phone);
        mItemWx.setValueString(TextUtils.isEmpty(customerBean.wx) ? "未填写" : customerBean.wx);
        mItemOther.setValueString(TextUtils.isEmpty(customerBean.other) ? "未填写" : customerBean.other);
    }

    /**
     * Shared by the height and crowd pickers; preData preselects one entry of list.
     */
    private void setWheelDialog(String preData, List<String> list, String title, BaseDialog.Listener listener) {
        WheelDialog dialog = new WheelDialog();
        dialog.setData(list, preData).setTitle(title).setListener(listener);
        dialog.show(getSupportFragmentManager(), "w");
    }

    private void setDateWheelDialog(String preData, BaseDialog.Listener listener) {
        DateWheelDialog2 dialog = new DateWheelDialog2();
        dialog.setPreDate(preData).setTitle("选择出生日期").setListener(listener);
        dialog.show(getSupportFragmentManager(), "d");
    }


    /**
     * Inflates a SwitchView layout and attaches it to item as its extra view, wrap-content wide,
     * full height and vertically centred. The listener is set before the labels.
     */
    private void insertSwitch(ItemView item, String[] textArray, SwitchView.OnSwitchListener listener) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        View view = View.inflate(this, R.layout.include_switch_view, null);
        item.setExtraView(view, lp);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.switch_view);
        switchView.setOnSwitchListener(listener);
        switchView.setText(textArray);
    }

    /**
     * Sets crowType from the Integer tags of the checkbox and the L radio. Toggling the checkbox
     * flips the panel with animation; when it is checked, the selected radio's tag wins, otherwise
     * the checkbox's own tag is used. preGlType 0 flips the panel without animation, and 4 shows
     * the cover over the G switch.
     */
    private void configGLModule(int preGlType) {
        mCbGl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                toggleGl(true);
                if (isChecked) {
                    v = mRadioBottomL.isChecked() ? mRadioBottomL : mRadioBottomG;
                }
                mCustomerBean.crowType = (Integer) v.getTag();
            }
        });
        if (preGlType == 0) {
            toggleGl(false);
        }
        mRadioBottomL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    mCustomerBean.crowType = (Integer) v.getTag();
                } else {
                    // Unchecking L falls back to the G radio's tag, which insertGLSwitch keeps in
                    // step with its switch.
                    mCustomerBean.crowType = (Integer) mRadioBottomG.getTag();
                }
                toggleGCover(isChecked);
            }
        });
        if (preGlType == 4) {
            toggleGCover(true);
        }
    }

    /**
     * Either shows the cover image and fades the switch to 30% alpha over 160 ms, or hides the
     * cover and restores full alpha.
     */
    private void toggleGCover(boolean show) {
        View view = mRadioGroupGl.findViewById(R.id.switch_view);
        mRadioGroupGl.findViewById(R.id.iv_cover).setVisibility(show ? View.VISIBLE : View.GONE);
        view.animate().alpha(show ? 0.3f : 1f).setDuration(160);
    }

    /**
     * Flips the panel by animating its top padding. A top padding of 0 counts as open and animates
     * to minus the gl_top_height dimension; any other value animates back to 0. For example, with
     * a 120 px dimension an open panel goes from 0 to -120. A duration of 0 applies the end state
     * at once, and the checkbox is unclickable while the animation runs.
     */
    private void toggleGl(boolean animate) {
        int height = (int) getResources().getDimension(R.dimen.gl_top_height);
        boolean visible = mLlGlMain.getPaddingTop() == 0;
        ValueAnimator va = ValueAnimator.ofFloat(visible ? 0 : -height, visible ? -height : 0);
        va.setDuration(animate ? 300L : 0L);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float val = (Float) valueAnimator.getAnimatedValue();
                mLlGlMain.setPadding(0, Math.round(val), 0, 0);
            }
        });
        va.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCbGl.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCbGl.setClickable(true);
            }
        });
        va.start();
    }

    /**
     * Adds a three-tab switch to the radio group. Tab position p becomes p + 1 on both the G
     * radio's tag and crowType, so the tabs give 1 to 3.
     */
    private void insertGLSwitch() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        View view = View.inflate(this, R.layout.include_switch_view_gl, null);
        mRadioGroupGl.addView(view, lp);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.switch_view);
        switchView.setText("早", "中", "晚");
        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String text) {
                mRadioBottomG.setTag(position + 1);
                mCustomerBean.crowType = position + 1;
            }
        });
    }

}
