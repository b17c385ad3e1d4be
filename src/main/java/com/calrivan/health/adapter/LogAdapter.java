/*
 * Shows one daily health log as a single-row RecyclerView card: weight, water, steps, sleep time,
 * food notes and four blood-glucose readings. When there is no log, it shows an empty-state view
 * instead. The detail layout llGroup1 is inflated once in the constructor and attached to the
 * holder's card on the first bind, and its click handlers are wired only then; every bind after
 * that just refreshes the values from logBean. Each edit opens a dialog, applies the confirmed
 * value to a copy of logBean and passes it to LogActivity.updateLog. The field on logBean itself
 * and the text on screen change only inside the Runnable handed to that call. Blood readings are
 * held in the bloods array and packed into one Glu string by formatBlood; parseBlood unpacks that
 * string again.
 */
package com.calrivan.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.LogBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.activity.LogActivity;
import com.calrivan.health.widget.ItemView;
import com.calrivan.health.widget.NewItemView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.RulerTimeDialog;
import com.calrivan.health.widget.dialog.RulerWheelDialog;

/**
 * The context given to the constructor must be a LogActivity, because the click handlers cast it
 * to call addNewLog, updateLog and getSupportFragmentManager.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    /**
     * Current log, or null when none exists; null switches the card to its empty state and makes
     * every confirm handler dismiss its dialog without saving.
     */
    private LogBean logBean;

    private LinearLayout llGroup2;
    private LinearLayout llGroup1;
    /**
     * Empty-state view, looked up from the first bound holder and cached, so later binds reuse
     * that same view.
     */
    private View noLogView;
    private final LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Result of SceneUtil.getCustomerType; the value 1 shows the card cover and selects the
     * empty-state view that has no add listener.
     */
    private int customerType;
    /**
     * Loaded from the log_item string array in the constructor.
     */
    private String[] titles;
    /**
     * Four blood readings without unit, indexed like tvs and the marker words in formatBlood and
     * parseBlood; the constructor fills each slot with the placeholder text.
     */
    private String[] bloods = new String[4];
    /**
     * Text view IDs for the four readings, in the same order as bloods and the bloodLayouts row
     * IDs in onBindViewHolder.
     */
    private int[] tvs = {
            R.id.tv_blood0,
            R.id.tv_blood1,
            R.id.tv_blood2,
            R.id.tv_blood3,
    };
    /**
     * Only asks the activity for a new log while logBean is still null, so a click after a log has
     * been loaded does nothing.
     */
    private OnMultiClickListener addListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (logBean == null)
                ((LogActivity) context).addNewLog();
        }
    };

    /**
     * Reads the customer and master beans from the global data manager before anything else, so
     * both must already be stored there when the adapter is built.
     */
    public LogAdapter(Context context) {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        customerType = SceneUtil.getCustomerType(customerBean.acountID, masterBean.uid);

        titles = context.getResources().getStringArray(R.array.log_item);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent; it gets attached to a holder's cardView later, in
        // onBindViewHolder.
        llGroup1 = (LinearLayout) View.inflate(context, R.layout.log_card_item2, null);
        for (int i = 0; i < bloods.length; i++) {
            bloods[i] = "未填写";
        }
    }

    /**
     * Only stores the reference; the caller has to trigger a rebind (for example with
     * notifyDataSetChanged) for the card to refresh.
     */
    public void setData(LogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    public int getItemCount() {
        // Always one row, so onBindViewHolder only ever sees position 0.
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.log_card, parent, false);
        // The card cover is shown only for customerType 1 and is hidden for every other type.
        itemView.findViewById(R.id.fl_card_cover).setVisibility(customerType == 1 ? View.VISIBLE : View.GONE);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // With no log the card is hidden and the top view shown; with a log it is the other way
        // round, and the background colour changes to match.
        holder.cardView.setVisibility(logBean == null ? View.GONE : View.VISIBLE);
        holder.topView.setVisibility(logBean == null ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(logBean == null ? R.color.white : R.color.white_F2);

        switch (position) {
            case 0:
                // A null parent means llGroup1 has not been attached yet, so this block runs once:
                // it adds the layout and wires every listener. Later binds skip it and so never
                // add duplicate views or listeners.
                if (llGroup1.getParent() == null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Spaces the detail group below the top of the card by the item_gap2
                    // dimension.
                    layoutParams.topMargin = (int) Codes.getResource().getDimension(R.dimen.item_gap2);
                    holder.cardView.addView(llGroup1, layoutParams);

                    // Finishes the hosting activity, but only when the context is an Activity.
                    llGroup1.findViewById(R.id.tv_finish).setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            if (context == null || !(context instanceof Activity))
                                return;
                            ((Activity) context).finish();
                        }
                    });

                    // The click handlers hold on to these row views, which works because the same
                    // llGroup1 instance stays attached.
                    final NewItemView itemView1 = (NewItemView) llGroup1.findViewById(R.id.item_view1);
                    itemView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RulerWheelDialog wheelDialog = new RulerWheelDialog();

                            // Takes the current display text minus its unit; an empty value or the
                            // placeholder falls back to 60, so "72kg" opens the wheel at 72.0.
                            String weight = itemView1.getValueString().replace("kg", "");
                            int min = 15;
                            int max = 150;
                            float pre = 60f;
                            if (TextUtils.isEmpty(weight) || weight.equals("未填写"))
                                weight = String.valueOf(pre);
                            // The text must parse as a float at this point; the wheel is set to
                            // range 15 to 150 in kg.
                            pre = Float.parseFloat(weight);
                            wheelDialog.setData(min, max, "kg", pre)
                                    .setTitle("选择体重")
                                    .setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog, final String content) {
                                            if (logBean == null) {
                                                baseDialog.dismiss();
                                                return;
                                            }
                                            // Edits a copy so logBean keeps its old value until
                                            // the update Runnable runs.
                                            LogBean copy = logBean.copy();
                                            copy.BodyWeight = content.replace("kg", "");
                                            ((LogActivity) context).updateLog(copy, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The unit is stripped again here, and the row shows
                                                    // the stored value with "kg" added back.
                                                    logBean.BodyWeight = content.replace("kg", "");
                                                    itemView1.setValueString(logBean.BodyWeight + "kg");
                                                }
                                            });
                                            baseDialog.dismiss();
                                        }
                                    });
                            wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
                        }
                    });
                    final NewItemView itemView2 = (NewItemView) llGroup1.findViewById(R.id.item_view2);
                    itemView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RulerWheelDialog wheelDialog = new RulerWheelDialog();
                            // Uses a scale limit of 500 and a range of 2 to 8, with a default of
                            // 1500 when the row has no value.
                            wheelDialog.setScaleLimit(500);

                            String weight = itemView2.getValueString().replace("ml", "");
                            int min = 2;
                            int max = 8;
                            float pre = 1500f;
                            if (TextUtils.isEmpty(weight) || weight.equals("未填写"))
                                weight = String.valueOf(pre);
                            pre = Float.parseFloat(weight);
                            wheelDialog.setData(min, max, "ml", pre)
                                    .setTitle("选择饮水量")
                                    .setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog, final String content) {
                                            if (logBean == null) {
                                                baseDialog.dismiss();
                                                return;
                                            }
                                            final LogBean copy = logBean.copy();
                                            // Removes the unit and the ".0" that the wheel may
                                            // append, so "1500.0ml" is stored as "1500".
                                            copy.Water = content.replace("ml", "").replace(".0", "");
                                            ((LogActivity) context).updateLog(copy, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Copies from the already trimmed copy, so the log
                                                    // and the row hold the same text.
                                                    logBean.Water = copy.Water;
                                                    itemView2.setValueString(logBean.Water + "ml");
                                                }
                                            });
                                            baseDialog.dismiss();
                                        }
                                    });
                            wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
                        }
                    });

                    final NewItemView itemView3 = (NewItemView) llGroup1.findViewById(R.id.item_view3);
                    itemView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RulerWheelDialog wheelDialog = new RulerWheelDialog();
                            // The step wheel uses a scale limit of 2000 and a range of 0 to 10,
                            // and opens at 8000 when the row is empty.
                            wheelDialog.setScaleLimit(2000);

                            String weight = itemView3.getValueString().replace("步", "");
                            int min = 0;
                            int max = 10;
                            float pre = 8000;
                            if (TextUtils.isEmpty(weight) || weight.equals("未填写"))
                                weight = String.valueOf(pre);
                            pre = Float.parseFloat(weight);
                            wheelDialog.setData(min, max, "步", pre)
                                    .setTitle("选择步数")
                                    .setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog, final String content) {
                                            if (logBean == null) {
                                                baseDialog.dismiss();
                                                return;
                                            }
                                            final LogBean copy = logBean.copy();
                                            // Trimmed the same way as water: "8000.0步" is stored
                                            // as "8000".
                                            copy.Exercises = content.replace("步", "").replace(".0", "");
                                            ((LogActivity) context).updateLog(copy, new Runnable() {
                                                @Override
                                                public void run() {
                                                    logBean.Exercises = copy.Exercises;
                                                    itemView3.setValueString(logBean.Exercises + "步");
                                                }
                                            });
                                            baseDialog.dismiss();
                                        }
                                    });
                            wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
                        }
                    });
                    final NewItemView itemView4 = (NewItemView) llGroup1.findViewById(R.id.item_view4);
                    itemView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RulerTimeDialog wheelDialog = new RulerTimeDialog();
                            // The sleep row has no unit, so its text is passed to the time dialog
                            // as it is; if it is empty or the placeholder, the dialog starts at
                            // "23:00:00".
                            String weight = itemView4.getValueString();
                            if (TextUtils.isEmpty(weight) || weight.equals("未填写")) {
                                weight = "23:00:00";
                            }
                            wheelDialog.setData(weight)
                                    .setTitle("睡眠时间")
                                    .setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog, final String content) {
                                            if (logBean == null) {
                                                baseDialog.dismiss();
                                                return;
                                            }
                                            final LogBean copy = logBean.copy();
                                            // The time dialog's result is stored without any
                                            // trimming.
                                            copy.SleepTime = content;
                                            ((LogActivity) context).updateLog(copy, new Runnable() {
                                                @Override
                                                public void run() {
                                                    logBean.SleepTime = content;
                                                    itemView4.setValueString(logBean.SleepTime);
                                                }
                                            });
                                            baseDialog.dismiss();
                                        }
                                    });
                            wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
                        }
                    });

                    LinearLayout llFood = (LinearLayout) llGroup1.findViewById(R.id.ll_food);
                    final TextView tvFood = (TextView) llGroup1.findViewById(R.id.tv_food);
                    llFood.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditDialog editDialog = new EditDialog();
                            String s = tvFood.getText().toString();
                            // A blank food text is replaced by the daily_eat string, which becomes
                            // the text the dialog opens with.
                            if (TextUtils.isEmpty(s.trim()))
                                s = context.getString(R.string.daily_eat);

                            editDialog.setPreData(s)
                                    .setLines(7)
                                    .setTitle("编辑饮食")
                                    .setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog, final String content) {
                                            // This dialog is dismissed before the null check, so
                                            // it closes even when no log exists.
                                            baseDialog.dismiss();
                                            if (logBean == null) {
                                                return;
                                            }
                                            final LogBean copy = logBean.copy();
                                            copy.FoodDescription = content;
                                            ((LogActivity) context).updateLog(copy, new Runnable() {
                                                @Override
                                                public void run() {
                                                    logBean.FoodDescription = content;
                                                    try {
                                                        // Rebinds the whole card so the food text, its
                                                        // visibility and the change label are recomputed
                                                        // from logBean; any exception thrown during the
                                                        // refresh is swallowed.
                                                        notifyDataSetChanged();
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });
                                        }
                                    });
                            DialogUtil.show(editDialog, ((LogActivity) context).getSupportFragmentManager());
                        }
                    });

                    final LinearLayout llBlood = (LinearLayout) llGroup1.findViewById(R.id.ll_blood_glucose);

                    // Row IDs for the four blood readings; index i also selects tvs[i] and
                    // bloods[i].
                    int[] bloodLayouts = {
                            R.id.ll_blood0,
                            R.id.ll_blood1,
                            R.id.ll_blood2,
                            R.id.ll_blood3,
                    };

                    for (int i = 0; i < bloodLayouts.length; i++) {
                        // Copied into a final local so each anonymous listener keeps its own row
                        // index.
                        final int finalI = i;
                        llBlood.findViewById(bloodLayouts[i]).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RulerWheelDialog wheelDialog = new RulerWheelDialog();
                                TextView tv = (TextView) llBlood.findViewById(tvs[finalI]);
                                // Reads the shown reading without its unit; an empty value or the
                                // placeholder falls back to 10, and the wheel spans 0 to 24.
                                String weight = tv.getText().toString().replace(Constants.UNIT_BLOOD, "");
                                int min = 0;
                                int max = 24;
                                float pre = 10f;
                                if (TextUtils.isEmpty(weight) || weight.equals("未填写"))
                                    weight = String.valueOf(pre);
                                pre = Float.parseFloat(weight);
                                wheelDialog.setData(min, max, Constants.UNIT_BLOOD, pre)
                                        .setTitle("选择血糖值")
                                        .setListener(new BaseDialog.SimpleListener() {
                                            @Override
                                            public void onConfirm(BaseDialog baseDialog, final String content) {
                                                if (logBean == null) {
                                                    baseDialog.dismiss();
                                                    return;
                                                }
                                                final LogBean copy = logBean.copy();
                                                // bloods is changed right away, before updateLog, so
                                                // formatBlood below packs the new reading together
                                                // with the other three.
                                                bloods[finalI] = content.replace(Constants.UNIT_BLOOD, "");
                                                // For example, with readings "5.6", placeholder,
                                                // "7.2", placeholder, Glu becomes marker0 + "5.6" +
                                                // marker1 + placeholder + marker2 + "7.2" + marker3
                                                // + placeholder.
                                                copy.Glu = formatBlood();
                                                ((LogActivity) context).updateLog(copy, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Only the Glu string is copied back here; the text
                                                        // views are then redrawn from bloods.
                                                        logBean.Glu = copy.Glu;
                                                        showBlood();
                                                    }
                                                });
                                                baseDialog.dismiss();
                                            }
                                        });
                                wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
                            }
                        });
                    }
                }

                // Runs on every bind. Each row shows its value with a unit, or the placeholder
                // when there is no log or the field is empty.
                NewItemView itemView1 = (NewItemView) llGroup1.findViewById(R.id.item_view1);
                itemView1.setValueString(logBean == null || TextUtils.isEmpty(logBean.BodyWeight) ? "未填写" : logBean.BodyWeight + "kg");
                NewItemView itemView2 = (NewItemView) llGroup1.findViewById(R.id.item_view2);
                itemView2.setValueString(logBean == null || TextUtils.isEmpty(logBean.Water) ? "未填写" : logBean.Water + "ml");
                NewItemView itemView3 = (NewItemView) llGroup1.findViewById(R.id.item_view3);
                itemView3.setValueString(logBean == null || TextUtils.isEmpty(logBean.Exercises) ? "未填写" : logBean.Exercises + "步");
                NewItemView itemView4 = (NewItemView) llGroup1.findViewById(R.id.item_view4);
                itemView4.setValueString(logBean == null || TextUtils.isEmpty(logBean.SleepTime) ? "未填写" : logBean.SleepTime);
                TextView tvFood = (TextView) llGroup1.findViewById(R.id.tv_food);
                TextView tvFoodChange = (TextView) llGroup1.findViewById(R.id.tv_food_change);
                // With no log, an empty string is passed to Codes.verdictString; the food text is
                // hidden whenever the description is empty, and the label next to it switches
                // between the placeholder and the edit word.
                tvFood.setText(Codes.verdictString(logBean == null ? "" : logBean.FoodDescription, ""));
                tvFood.setVisibility((logBean == null || TextUtils.isEmpty(logBean.FoodDescription)) ? View.GONE : View.VISIBLE);
                tvFoodChange.setText(logBean == null || TextUtils.isEmpty(logBean.FoodDescription) ? "未填写" : "修改");
                // Refills bloods from the stored Glu (all placeholders when there is no log)
                // before showBlood copies it to the text views.
                parseBlood(logBean == null ? "" : logBean.Glu);
                showBlood();

                // The empty-state view is picked only once. Type 1 gets ll_no_log2 with no click
                // listener; every other type gets ll_no_log, which is wired to addListener.
                if (noLogView == null) {
                    if (customerType == 1) {
                        noLogView = holder.itemView.findViewById(R.id.ll_no_log2);
                    } else {
                        noLogView = holder.itemView.findViewById(R.id.ll_no_log);
                        noLogView.setOnClickListener(addListener);
                    }
                }
                // Shown only while there is no log, which is the reverse of the card view set at
                // the start of the bind.
                noLogView.setVisibility(logBean == null ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Copies bloods into the four text views: an empty slot or the placeholder shows the
     * placeholder, and any other value gets Constants.UNIT_BLOOD added.
     */
    private void showBlood() {
        if (llGroup1 != null)
            for (int i = 0; i < tvs.length; i++) {
                TextView tv = (TextView) llGroup1.findViewById(tvs[i]);
                tv.setText(TextUtils.isEmpty(bloods[i]) ? "未填写" : bloods[i].equals("未填写") ? "未填写" : bloods[i] + Constants.UNIT_BLOOD);
            }
    }

    /**
     * Packs the four readings as marker + value pairs in a fixed order and puts the placeholder in
     * empty slots; the result is an empty string only while llGroup1 is null.
     */
    private String formatBlood() {
        String[] markers = {"空腹", "餐前", "餐后", "睡前"};
        String s = "";
        if (llGroup1 != null)
            for (int i = 0; i < bloods.length; i++) {
                s = s + markers[i] + (TextUtils.isEmpty(bloods[i]) ? "未填写" : bloods[i]);
            }
        return s;
    }

    /**
     * Reverses formatBlood. An empty string resets every slot to the placeholder; otherwise the
     * string is expected to hold all four markers in order.
     */
    private void parseBlood(String glu) {
        String[] markers = {"空腹", "餐前", "餐后", "睡前"};
        if (TextUtils.isEmpty(glu)) {
            if (llGroup1 != null)
                for (int i = 0; i < tvs.length; i++) {
                    bloods[i] = "未填写";
                }
        } else {
            // Strips the first marker. For "M0 5.6 M1 x M2 7.2 M3 y", splitting on M1 gives "5.6",
            // then the rest is split on M2, and so on.
            String sG1 = glu.replace(markers[0], "");
            String[] strings;
            if (llGroup1 != null)
                for (int i = 0; i < bloods.length; i++) {
                    // Each slot but the last is cut at the next marker, and the text after that
                    // marker is carried forward as the remainder.
                    if (i != bloods.length - 1) {
                        strings = sG1.split(markers[i + 1]);
                        bloods[i] = strings[0];
                        // split(...)[1] only exists when the next marker occurs in the remainder.
                        sG1 = strings[1];
                    } else {
                        // The last slot takes whatever text follows the final marker.
                        bloods[i] = sG1;
                    }
                }
        }
    }

    /**
     * Generic ruler handler for an ItemView. The default pre is a string, parsed only when the row
     * is empty or shows the placeholder.
     */
    private void setRuler(final ItemView itemView, final String unit, final int min, final int max, final String pre, final String title) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RulerWheelDialog wheelDialog = new RulerWheelDialog();

                // Any occurrence of the unit is removed from the shown text before it is parsed.
                String weight = itemView.getValueString().replace(unit, "");
                String pre2 = TextUtils.isEmpty(weight) || weight.equals("未填写") ? pre : weight;
                wheelDialog.setData(min, max, unit, Float.parseFloat(pre2))
                        .setTitle(title)
                        .setListener(new BaseDialog.SimpleListener() {
                            @Override
                            public void onConfirm(BaseDialog baseDialog, final String content) {
                                // Unlike the inline handlers, this one passes logBean itself to
                                // updateLog without copying or changing it, and the Runnable
                                // writes only the dialog's text to the row.
                                if (logBean == null) {
                                    baseDialog.dismiss();
                                    return;
                                }
                                ((LogActivity) context).updateLog(logBean, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The raw dialog text, unit included, becomes the row's
                                        // value.
                                        itemView.setValueString(content);
                                    }
                                });
                                baseDialog.dismiss();
                            }
                        });
                wheelDialog.show(((LogActivity) context).getSupportFragmentManager(), "w");
            }
        });
    }


    /**
     * Holds the card container, where llGroup1 is attached, and the top view that is shown when
     * there is no log.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        View topView;


        ViewHolder(View itemView) {
            super(itemView);
            cardView = (FrameLayout) itemView.findViewById(R.id.cardView);
            topView = itemView.findViewById(R.id.spilt_top);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the row only writes its position to the debug log.
                    Log.d("ViewHolder", "onSearch--> position = " + getPosition());
                }
            });
        }
    }
}
