/*
 * Shows and edits one customer's profile (labour intensity, name, sex, birth date, height, weight,
 * population group and contact details), then saves it to the server. prepareData takes the bean
 * returned by copyData and works out whether it belongs to the logged-in master. initView attaches
 * a dialog to each row, and each dialog's confirm writes the chosen value into mCustomerBean and
 * into the row text. changeSpecial keeps the group choices in step with sex and age, and reruns
 * after sex or birth changes. Save checks the required fields, then creates or updates the
 * customer, and mCallback stores the result and closes the screen.
 */
package com.calrivan.health.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.ItemView;
import com.calrivan.health.widget.NewItemView;
import com.calrivan.health.widget.SwitchView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.DateWheelDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.RulerWheelDialog;
import com.calrivan.health.widget.dialog.WheelDialog;

import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class AddRecordActivity extends GroundActivity {

    RadioButton mRadioBottomL;
    RadioButton mRadioBottomG;
    RadioGroup mRadioGroupGl;
    TextView mBtnSave;
    LinearLayout mLlGlTop;
    CheckBox mCbGl;
    LinearLayout mLlGlMain;
    NewItemView mItemPal;
    NewItemView mItemName;
    NewItemView mItemSex;
    NewItemView mItemBirth;
    NewItemView mItemHeight;
    NewItemView mItemWeight;
    NewItemView mItemSpecial;
    NewItemView mItemPhone;
    NewItemView mItemWx;
    NewItemView mItemOther;

    /**
     * pal is 1-based into these arrays, so pal 1 is palTexts[0]. The two-entry palTexts2 is
     * offered from age 65 up, which puts pal 3 out of range; it is then reset to 1.
     */
    private String[] palTexts = {"轻", "中", "重"};
    private String[] palTexts2 = {"轻", "中"};
    private String[] sexTexts = {"男", "女"};
    private String[] speicalTexts = {"一般人群", "减重人群", "纯素食人群", "孕早期", "孕中期", "孕晚期", "乳母", "备孕女性"};
    /**
     * crowType indexes speicalIndexs, and that value indexes speicalTexts. For example, crowType 6
     * gives speicalIndexs[6] = 2, the third label, and crowType 1 gives 3, the fourth.
     * changeSpecial replaces both arrays, so their contents vary.
     */
    private int[] speicalIndexs = {0, 3, 4, 5, 6, 7, 2, 1};

    /**
     * The one working record that every dialog edits and that save and mCallback read. mIsSelf is
     * true when its acountID matches the master's uid.
     */
    private CustomerBean mCustomerBean;
    private boolean mIsSelf;

    @Override
    protected void prepareData() {
        super.prepareData();
        // Edits go to the bean that copyData returns. mCallback writes it back with setData only
        // after a successful save.
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class).copyData(new CustomerBean());
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        // Prefixing "" turns acountID into a string whatever its type, so it can be compared with
        // uid through equals.
        mIsSelf = ("" + mCustomerBean.acountID).equals(masterBean.uid);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // There are four possible titles. For the master's own record the title depends on filled;
        // for others, an empty id means a new customer and any other id means an edit. The same id
        // test chooses add or update on save.
        setToolbarTitle(mIsSelf ? (mCustomerBean.filled ? "修改个人资料" : "完善个人资料") : (TextUtils.isEmpty(mCustomerBean.id) ? "自建客户" : "资料修改"));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_record;
    }

    @Override
    protected void initView(boolean restored) {
        // Lets the ScrollView with id sv stretch past its ends.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.sv));

        //ItemView
        mItemSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] array = sexTexts;
                // sex -1 preselects sexTexts[0], and any other value, including 0, preselects
                // sexTexts[1]. onConfirm maps back the same way, so only -1 or 0 is ever written.
                String choosedText = array[mCustomerBean.sex == -1 ? 0 : 1];
                setWheelDialog(choosedText, Arrays.asList(array), "选择性别", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        dialog.dismiss();
                        mCustomerBean.sex = data.equals("男") ? -1 : 0;
                        mItemSex.setValueString(data);

                        // Sex decides whether the pregnancy groups are offered, so the group list
                        // and its row are rebuilt.
                        changeSpecial();
                    }
                });

            }
        });
        mItemPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The age test runs only when a birth date is set; without one, the three-level
                // list is offered. Example: age 70 with pal 3 exceeds palTexts2's length of 2, so
                // pal drops to 1 before it is used as index pal - 1.
                String[] array = (mCustomerBean.birth != null && mCustomerBean.getAge() >= 65 ? palTexts2 : palTexts);
                if (mCustomerBean.pal > array.length) {
                    mCustomerBean.pal = 1;
                }
                String choosedText = array[mCustomerBean.pal - 1];
                setWheelDialog(choosedText, Arrays.asList(array), "选择劳动强度", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        dialog.dismiss();
                        // The position in the shown list plus one keeps pal 1-based.
                        mCustomerBean.pal = Arrays.asList(array).indexOf(data) + 1;
                        mItemPal.setValueString(data);
                    }
                });
            }
        });
        mItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog dialog = new EditDialog();
                dialog.setPreData(mCustomerBean.name).setTitle("输入名称").setListener(new BaseDialog.SimpleListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        // An empty entry shows the placeholder in the row but stores the empty
                        // text, so the name check on save still rejects it.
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
            public void onClick(View view) {
                RulerWheelDialog dialog = new RulerWheelDialog();
                String weight = mCustomerBean.weight;
                // The ruler spans 15 to 150 kg. It starts at the stored weight, or at 50 when
                // nothing is stored or the placeholder text is stored. Any other stored text must
                // be a number, because parseFloat reads it directly.
                dialog.setData(15, 150, "kg", Float.parseFloat(TextUtils.isEmpty(weight) || weight.equals("未填写") ? "50" : weight)).setTitle("选择体重").setListener(new BaseDialog.SimpleListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        mItemWeight.setValueString(data);
                        // The row keeps the unit, but the bean stores the text with kg removed; if
                        // data is 62kg, the bean gets 62.
                        mCustomerBean.weight = data.replace("kg", "");
                        dialog.dismiss();
                    }
                });
                DialogUtil.show(dialog, getSupportFragmentManager());
            }
        });
        mItemHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list has 120 entries from 100cm to 219cm: i = 0 gives 100cm and i = 119
                // gives 219cm.
                String[] heights = new String[120];
                for (int i = 0; i < heights.length; i++) {
                    heights[i] = 100 + i + "cm";
                }
                String data = mCustomerBean.height;
                // With no height stored, 165cm is preselected. A stored value gets the cm suffix
                // added so it can match a list entry.
                data = TextUtils.isEmpty(data) ? "165" : data;
                setWheelDialog(data + "cm", Arrays.asList(heights), "选择身高", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        dialog.dismiss();
                        mItemHeight.setValueString(data);
                        mCustomerBean.height = data.replace("cm", "");
                    }
                });
            }
        });
        mItemBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a birth date, a fixed preset date opens the wheel; a stored date is
                // shown through DateUtil.format.
                String preDate = mCustomerBean.birth != null ? DateUtil.format(mCustomerBean.birth) : "1990年6月16日";
                setDateWheelDialog(preDate, new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        dialog.dismiss();
                        mItemBirth.setValueString(data);
                        // The row shows the dialog text, and the bean keeps the date parsed from
                        // it, which getAge then reads.
                        mCustomerBean.birth = DateUtil.parse(data);
                        changeSpecial();
                        // Reaching 65 shrinks the labour list to two entries, so pal 3 is reset to
                        // 1 and the row is updated. At a lower age, pal is left as it is.
                        if (mCustomerBean.getAge() >= 65 && mCustomerBean.pal > palTexts2.length) {
                            mCustomerBean.pal = 1;
                            mItemPal.setValueString(palTexts2[mCustomerBean.pal - 1]);
                        }
                    }
                });
            }
        });
        mItemSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the stored crowType to its label through speicalIndexs, which changeSpecial
                // keeps matched to the current list.
                String choose = speicalTexts[speicalIndexs[mCustomerBean.crowType]];
                setWheelDialog(choose, Arrays.asList(speicalTexts), "选择人群", new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String data) {
                        dialog.dismiss();
                        mItemSpecial.setValueString(data);
                        List<String> datas = Arrays.asList(speicalTexts);
                        // This is the reverse lookup: it finds the first i whose speicalIndexs
                        // entry equals the chosen label's position. With the full list, label 3
                        // gives crowType 1. With the short list, label 0 gives 0, label 2 gives 6
                        // and label 1 gives 7. If nothing matches, crowType becomes 0.
                        int textIndex = datas.indexOf(data);
                        int index = 0;
                        for (int i = 0; i < speicalIndexs.length; i++) {
                            if (speicalIndexs[i] == textIndex) {
                                index = i;
                                break;
                            }
                        }
                        mCustomerBean.crowType = index;
                    }
                });
            }
        });
        mItemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialog dialog = new EditDialog();
                // Phone entry is limited to 11 characters and uses a numeric keyboard.
                dialog.setMaxLength(11);
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER).setPreData(mCustomerBean.phone).setTitle
                        ("输入联系电话").setListener(new BaseDialog.SimpleListener() {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                EditDialog dialog = new EditDialog();
                dialog.setPreData(mCustomerBean.other).setTitle("其他联系方式").setListener(new BaseDialog.SimpleListener() {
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
        mBtnSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The checks run in this order and stop at the first missing field. Sex, pal,
                // group and the contact fields are not required.
                if (TextUtils.isEmpty(mCustomerBean.name)) {
                    ToastUtil.show("姓名不能为空");
                } else if (mCustomerBean.birth == null) {
                    ToastUtil.show("出生日期不能为空");
                } else if (TextUtils.isEmpty(mCustomerBean.height)) {
                    ToastUtil.show("身高不能为空");
                } else if (TextUtils.isEmpty(mCustomerBean.weight)) {
                    ToastUtil.show("体重不能为空");
                } else {
                    // An empty id means the record has no server identity yet, so it is created;
                    // otherwise it is updated. Both paths report to mCallback.
                    if (TextUtils.isEmpty(mCustomerBean.id)) {
                        //自建客户
                        addCustomer();
                    } else {
                        //更新客户信息
                        Global.getDataManager().updateCustomer(AddRecordActivity.this, mCallback, mCustomerBean);
                    }
                }
            }
        });

        // Fills the rows first; changeSpecial then fits the group list to the current sex and age,
        // which can also reset a pregnancy crowType.
        showCustData(mCustomerBean);
        changeSpecial();
    }

    private void addCustomer() {
        //绑定客户
        if (!Global.getInstance().isLogin()) {
            ToastUtil.show("未登录");
            return;
        }
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        mCustomerBean.masterId = masterBean.uid;
        NovateClient.addCustomer(this, mCallback, mCustomerBean);
    }

    private void changeSpecial() {
        // 性别 0:女，-1:男。18至50岁的女性才显示孕期等特殊人群
        if (mCustomerBean.sex == 0 && mCustomerBean.getAge() >= 18 && mCustomerBean.getAge() < 50) {
            //女
            speicalTexts = new String[]{"一般人群", "减重人群", "纯素食人群", "孕早期", "孕中期", "孕晚期", "乳母", "备孕女性"};
            speicalIndexs = new int[]{0, 3, 4, 5, 6, 7, 2, 1};
        } else {
            speicalTexts = new String[]{"一般人群", "减重人群", "纯素食人群"};
            // In the short list, crowType 0 to 5 all map to label 0, 6 maps to label 2 and 7 maps
            // to label 1. crowType 1 to 5 are reset to 0 so the stored value matches the label
            // shown.
            speicalIndexs = new int[]{0, 0, 0, 0, 0, 0, 2, 1};
            if (mCustomerBean.crowType >= 1 && mCustomerBean.crowType <= 5) {
                mCustomerBean.crowType = 0;
            }
        }
        // The row text follows the rebuilt arrays; for example, crowType 7 shows speicalTexts[1]
        // in both lists.
        mItemSpecial.setValueString(speicalTexts[speicalIndexs[mCustomerBean.crowType]]);
    }

    public void showCustData(CustomerBean customerDatas) {
        //数据填充
        if (customerDatas.birth != null && customerDatas.getAge() >= 65 && customerDatas.pal == 3) {
            customerDatas.pal = 1;
        }
        mItemPal.setValueString(palTexts[mCustomerBean.pal - 1]);
        mItemName.setValueString(TextUtils.isEmpty(customerDatas.name) ? "未填写" : customerDatas.name);
        mItemSex.setValueString(customerDatas.getSexString());
        mItemBirth.setValueString(customerDatas.birth == null ? "未填写" : DateUtil.format(customerDatas.birth));
        mItemWeight.setValueString(TextUtils.isEmpty(customerDatas.weight) ? "未填写" : customerDatas.weight + "kg");
        mItemHeight.setValueString(TextUtils.isEmpty(customerDatas.height) ? "未填写" : customerDatas.height + "cm");
        // Uses the arrays as they stand at this point; initView calls changeSpecial straight after
        // to fit them to sex and age.
        mItemSpecial.setValueString(speicalTexts[speicalIndexs[mCustomerBean.crowType]]);
        mItemPhone.setValueString(TextUtils.isEmpty(customerDatas.phone) ? "未填写" : customerDatas.phone);
        mItemWx.setValueString(TextUtils.isEmpty(customerDatas.wx) ? "未填写" : customerDatas.wx);
        mItemOther.setValueString(TextUtils.isEmpty(customerDatas.other) ? "未填写" : customerDatas.other);
    }

    private void configGLModule(int crouType) {
        // Every change slides the block with toggleGl(true). When checked, crowType comes from the
        // tag of whichever radio is checked; when unchecked, it comes from the checkbox's own tag.
        // Each tag must hold an Integer for the cast.
        mCbGl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGl(true);
                if (isChecked) {
                    buttonView = mRadioBottomL.isChecked() ? mRadioBottomL : mRadioBottomG;
                }

                mCustomerBean.crowType = ((int) buttonView.getTag());
            }
        });
        // crouType 0 starts with the block hidden, using a zero-length toggle.
        if (crouType == 0) {
            toggleGl(false);
        }

        mRadioBottomL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking L falls back to G's tag, which insertGLSwitch keeps at the switch
                // index plus one.
                if (isChecked) {
                    mCustomerBean.crowType = ((int) buttonView.getTag());
                } else {
                    mCustomerBean.crowType = ((int) mRadioBottomG.getTag());
                }
                toggleGCover(isChecked);
            }
        });

        // crouType 4 starts with the cover shown over the switch.
        if (crouType == 4) {
            toggleGCover(true);
        }

    }

    private void toggleGCover(boolean isChecked) {
        View view = mRadioGroupGl.findViewById(R.id.switch_view);
        // While checked, the cover is shown and the switch fades to 0.3 opacity over 160 ms.
        // Unchecking hides the cover and fades the switch back to 1.
        mRadioGroupGl.findViewById(R.id.iv_cover).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        view.animate().alpha(isChecked ? 0.3f : 1f).setDuration(160);
    }

    private void toggleGl(boolean isAnim) {
        final int max = (int) getResources().getDimension(R.dimen.gl_top_height);
        // The current top padding sets the direction. A padding of 0 means the block is shown, so
        // it slides up to -max; any other padding slides it back to 0. Example: with max of 120
        // px, hiding animates the padding from 0 to -120.
        final boolean isHide = mLlGlMain.getPaddingTop() == 0;
        // With isAnim false the duration is 0, so the padding jumps straight to the end value.
        ValueAnimator animator = ValueAnimator.ofFloat(isHide ? 0 : -max, isHide ? -max : 0).setDuration(isAnim ? 300 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float current = (Float) animation.getAnimatedValue();
                mLlGlMain.setPadding(0, Math.round(current), 0, 0);
            }
        });
        animator.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The checkbox cannot be toggled mid-slide. A toggle started at an in-between
                // padding would read it as hidden and jump to -max before sliding.
                mCbGl.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCbGl.setClickable(true);
            }
        });
        animator.start();
    }

    private void insertGLSwitch() {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        View view = View.inflate(AddRecordActivity.this, R.layout.include_switch_view_gl, null);
        mRadioGroupGl.addView(view, mLayoutParams);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.switch_view);
        // Switch index 0 to 2 becomes crowType 1 to 3. The same value is kept as G's tag for the
        // radio listeners.
        switchView.setText("早", "中", "晚");
        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitch(int index, String content) {
                mRadioBottomG.setTag(index + 1);
                mCustomerBean.crowType = index + 1;
            }
        });
    }

    /**
     * Shared by the sex, pal, height and group rows. value is the entry of texts to preselect.
     */
    private void setWheelDialog(String value, List<String> texts, String title, BaseDialog.Listener listener) {
        WheelDialog dialog = new WheelDialog();
        dialog.setData(texts, value).setTitle(title).setListener(listener);
        dialog.show(getSupportFragmentManager(), "w");
    }

    private void setDateWheelDialog(String value, BaseDialog.Listener listener) {
        DateWheelDialog dialog = new DateWheelDialog();
        dialog.setPreDate(value).setTitle("选择出生日期").setListener(listener);
        dialog.show(getSupportFragmentManager(), "d");
    }

    /**
     * Works like the NewItemView overload below. It inflates include_switch_view, attaches it as
     * the row's extra view, vertically centred, and passes its taps to onSwitchListener.
     */
    private void insertSwitch(ItemView itemView, String[] texts, SwitchView.OnSwitchListener onSwitchListener) {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        View view = View.inflate(AddRecordActivity.this, R.layout.include_switch_view, null);
        itemView.setExtraView(view, mLayoutParams);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.switch_view);
        switchView.setOnSwitchListener(onSwitchListener);
        switchView.setText(texts);
    }

    private void insertSwitch(NewItemView itemView, String[] texts, SwitchView.OnSwitchListener onSwitchListener) {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        View view = View.inflate(AddRecordActivity.this, R.layout.include_switch_view, null);
        itemView.setExtraView(view, mLayoutParams);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.switch_view);
        switchView.setOnSwitchListener(onSwitchListener);
        switchView.setText(texts);
    }

    /**
     * Handles the server reply for both adding and updating a customer.
     */
    private NovateCallback<ResultBean> mCallback = new NovateCallback<ResultBean>() {
        @Override
        public void onNext(ResultBean customerBean) {
            // A true result means success. The bean is stored as the current CustomerBean, and
            // when getCustomerType returns 2, the master's sex and name follow the edit.
            if (customerBean.result) {
                ToastUtil.show("保存成功");
                //存储客户数据
                Global.getDataManager().setData(mCustomerBean, CustomerBean.class);
                if (Global.getInstance().isLogin()) {
                    MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
                    if (SceneUtil.getCustomerType(mCustomerBean.acountID, masterBean.uid) == 2) {
                        //师傅=自己
                        masterBean.sex = mCustomerBean.sex;
                        masterBean.name = mCustomerBean.name;
                    }
                }
                // Reports RESULT_OK and closes; a false result instead shows a failure message and
                // keeps the screen open.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.show("保存失败");
            }
        }

        @Override
        public void onError(com.tamic.novate.Throwable e) {
            // Any request error shows a network hint and leaves the edits in place for another
            // try.
            ToastUtil.show("保存失败,请检查网络连接");
        }
    };
}
