/*
 * A fragment that shows and edits one customer's health record: current and target weight,
 * discomfort symptoms, two main photos each followed by a horizontal strip of extra images, and a
 * list of experience notes. initView wires the editors, which are attached only when not in online
 * mode, and builds the adapters. It also sizes the image tiles after the first layout, and
 * lazyLoadData queues the note and image requests on mNetHandler and executes them. Each edit is
 * sent through NovateClient and copied into the cached CustomerBean only when the server answers
 * with result true. Image uploads and deletes reload the list through getImgData into showImages.
 * imgType is shared state: it is set before takePhoto and then read for the crop shape and the
 * upload type.
 */
package com.calrivan.health.view.fragment.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.ExperienceBean;
import com.calrivan.health.bean.HealthImgBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.RQHandler.NovateRequest;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FileUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.AccountCustomerActivity;
import com.calrivan.health.view.activity.CustomerActivity0;
import com.calrivan.health.view.fragment.main.LazyLoadFragment;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.NewItemView;
import com.calrivan.health.widget.PhotoScanView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.RulerWheelDialog;
import com.gcssloop.widget.RCRelativeLayout;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthFragment extends LazyLoadFragment {

    NewItemView mItemWeightOrigin;

    NewItemView mItemWeightDest;

    NewItemView mItemWeightWeak;

    RCRelativeLayout mRclOrigin;
    ImageView mIvOrigin;
    RCRelativeLayout mRclOrigin2;
    ImageView mIvOrigin2;

    RecyclerView mRvImages;
    RecyclerView mRvImages2;
    RecyclerView mRvExperience;
    NestedScrollView mScrollView;
    TextView mTvAddExperience;

    TextView mTvPhotoCount;
    TextView mTvPhotoLabel;

    TextView mTvReportCount;
    TextView mTvReportLabel;

    TextView mTvWeak;
    LinearLayout mLlWeak;
    LinearLayout mLlExperience;

    /**
     * Backing lists of mPhotoAdapter and mReportAdapter. showImages clears and refills them in
     * place, so the adapters keep the same list instances across reloads.
     */
    private List<HealthImgBean> images = new ArrayList<>(), images2 = new ArrayList<>();
    /**
     * The single images of server type "0" and "2". Each is null when the server returned none,
     * and the tap handlers use that null to choose between adding a new image and replacing the
     * current one.
     */
    private HealthImgBean mOriginImg, mOriginImg2;
    private List<ExperienceBean> experience = new ArrayList<>();

    private CommonAdapter<HealthImgBean> mPhotoAdapter, mReportAdapter;

    /**
     * width_photo and height_photo stay 0 until the post in initView measures mRclOrigin. imgType
     * holds 0 to 3, the same codes showImages reads from ImgType.
     */
    private int width_photo, height_photo, gap_photo, width_report, height_report, imgType;

    /**
     * True only when the host is an AccountCustomerActivity with mCustomerType 1. In that case no
     * edit, add or delete handlers are attached, and empty slots show nothing.
     */
    private boolean mIsOnline;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For any other host the flag stays false, so the screen is editable.
        if (getContext() instanceof AccountCustomerActivity) {
            mIsOnline = ((AccountCustomerActivity) getContext()).mCustomerType == 1;
        }
    }

    @Override
    protected void initView(View view) {
        // The error view's retry button re-runs both data requests through reload.
        mNSM.setErrorListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                reload();
            }
        });

        // The same gap is used as the left margin of strip tiles and the right margin of the two
        // main image frames.
        gap_photo = (int) getContext().getResources().getDimension(R.dimen.gap_photo);
        mTvAddExperience.setVisibility(mIsOnline ? View.GONE : View.VISIBLE);

        if (!mIsOnline) {
            //编辑不适症状
            mLlWeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditDialog dialog = new EditDialog();

                    // On confirm, a copy of the cached CustomerBean carries the new symptom text
                    // to the server. The cached bean stays unchanged if the update fails or
                    // errors.
                    dialog.setPreData(mTvWeak.getText().toString()).setLines(7).setTitle("编辑不适症状").setListener(new BaseDialog.SimpleListener() {
                        @Override
                        public void onConfirm(BaseDialog target, String s) {
                            target.dismiss();

                            final CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
                            final CustomerBean copy = customerBean.copyData(new CustomerBean());
                            copy.weak = Codes.verdictString(s, "未填写");

                            NovateClient.updateCustomer(getContext(), new NovateCallback<ResultBean>() {
                                @Override
                                public void onNext(ResultBean bean) {
                                    // On success the three symptom views are refreshed with the
                                    // same rules showHealthData uses.
                                    if (bean.result) {
                                        customerBean.weak = copy.weak;
                                        mTvWeak.setText(Codes.verdictString(customerBean.weak, "未填写"));
                                        mTvWeak.setVisibility(Codes.judgeVoidString(customerBean.weak) ? View.GONE : View.VISIBLE);
                                        mItemWeightWeak.setValueString(!Codes.judgeVoidString(customerBean.weak) ? "修改" : "未填写");
                                    } else
                                        ToastUtil.show("编辑失败,请稍后再试");
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ToastUtil.show("编辑失败,请检查网络连接");
                                }
                            }, copy);

                            target.dismiss();
                        }
                    });

                    DialogUtil.show(dialog, getActivity().getSupportFragmentManager());
                }
            });

            //图片
            mIvOrigin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // imgType 0 is set before the camera opens so onActivityResult crops to the
                    // portrait shape and addImages uploads under type 0.
                    final Runnable addRun = new Runnable() {
                        @Override
                        public void run() {
                            imgType = 0;
                            takePhoto();
                        }
                    };

                    // With an image already present, the tap opens it in the viewer and asks
                    // whether to replace it. Replacing first deletes the server copy. Only after
                    // that delete succeeds is the slot cleared and the camera opened.
                    if (mOriginImg == null) {
                        addRun.run();

                    } else {
                        setPhotoScanListener(mOriginImg, R.mipmap.figure_default);
                        DialogUtil.showWarnDialog(getContext(), "确定要替换图片吗", "原图片将被会删除", new Runnable() {
                            @Override
                            public void run() {
                                if (mOriginImg != null) {
                                    delImages(mOriginImg.ID, new Runnable() {
                                        @Override
                                        public void run() {
                                            mOriginImg = null;
                                            if (mIvOrigin != null)
                                                Glide.with(getActivity()).load(mOriginImg == null ? R.mipmap.figure_add : mOriginImg.ImgURL).into(mIvOrigin);
                                            addRun.run();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            // The same add-or-replace flow for the second main image, uploading under type 2.
            // After a delete, the slot always shows the add icon.
            mIvOrigin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Runnable addRun = new Runnable() {
                        @Override
                        public void run() {
                            imgType = 2;
                            takePhoto();
                        }
                    };

                    if (mOriginImg2 == null) {
                        addRun.run();

                    } else {
                        setPhotoScanListener(mOriginImg2, R.mipmap.figure_default);
                        DialogUtil.showWarnDialog(getContext(), "确定要替换图片吗", "原图片将被会删除", new Runnable() {
                            @Override
                            public void run() {
                                if (mOriginImg2 != null) {
                                    delImages(mOriginImg2.ID, new Runnable() {
                                        @Override
                                        public void run() {
                                            mOriginImg2 = null;
                                            if (mIvOrigin2 != null)
                                                Glide.with(getActivity()).load(R.mipmap.figure_add).into(mIvOrigin2);
                                            addRun.run();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });

            //选择目标体重
            mItemWeightDest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RulerWheelDialog dialog = new RulerWheelDialog();
                    // The shown value carries a "kg" suffix, which is stripped so it can be parsed
                    // as the ruler's start.
                    String preData = mItemWeightDest.getValueString().replace("kg", "");
                    // With no target, the ruler starts 10 below the current weight: a weight of
                    // "70" starts at 60.0. A stored weight must parse as a float; with none, the
                    // ruler starts at its minimum.
                    String weight = Global.getDataManager().getData(CustomerBean.class).weight;
                    preData = TextUtils.isEmpty(preData) || preData.equals("未填写") ?
                            (TextUtils.isEmpty(weight) ? "15" : (Float.parseFloat(weight.replace("kg", "")) - 10) + "") : preData;
                    // The ruler runs from 15 to 150 kg, starting at preData.
                    dialog.setData(15, 150, "kg", Float.parseFloat(preData)).setTitle("选择目标体重").setListener(new BaseDialog.SimpleListener() {
                        @Override
                        public void onConfirm(BaseDialog target, String s) {
                            final CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
                            final CustomerBean copyData = customerBean.copyData(new CustomerBean());
                            // The target weight is stored without "kg"; the suffix is added back
                            // only when it is displayed.
                            copyData.targetWeight = s.replace("kg", "");

                            NovateClient.updateCustomer(getContext(), new NovateCallback<ResultBean>() {
                                @Override
                                public void onNext(ResultBean bean) {
                                    if (bean.result) {
                                        customerBean.targetWeight = copyData.targetWeight;
                                        mItemWeightDest.setValueString(customerBean.targetWeight + "kg");

                                    } else {
                                        ToastUtil.show("编辑失败,请稍后再试");
                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ToastUtil.show("编辑失败,请检查网络连接");
                                }
                            }, copyData);

                            target.dismiss();
                        }
                    });
                    DialogUtil.show(dialog, getActivity().getSupportFragmentManager());
                }
            });
        }

        // The two image strips scroll horizontally, and the experience list uses the default
        // vertical layout.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvImages.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        mRvImages2.setLayoutManager(manager2);

        mRvExperience.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each tile is sized to width_photo by height_photo with a left gap. The ImgURL value
        // picks one of three kinds. "ADD_PHOTO" shows the add icon, or nothing when online, and
        // opens the camera with imgType 1. "VOID_PHOTO" loads an empty string so the tile shows no
        // image. Any other value is loaded as a URL and opens the viewer when tapped.
        mPhotoAdapter = new CommonAdapter<HealthImgBean>(getContext(), R.layout.item_weight_img, images) {
            @Override
            protected void convert(ViewHolder holder, final HealthImgBean healthImgBean, int position) {
                final ImageView imageView = holder.getView(R.id.iv_image);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((RCRelativeLayout) holder.getView(R.id.rcl_container)).getLayoutParams();
                layoutParams.width = width_photo;
                layoutParams.height = height_photo;
                layoutParams.leftMargin = gap_photo;


                String imgUrl = healthImgBean.ImgURL;

                // Holders are recycled, so the old listener is cleared first. Otherwise a tile
                // reused from an add slot would still open the camera.
                holder.getView(R.id.iv_image).setOnClickListener(null);
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals("ADD_PHOTO")) {
                    Glide.with(getContext()).load(!mIsOnline ? R.mipmap.figure_add : null).into(imageView);
                    if (!mIsOnline) {
                        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imgType = 1;
                                takePhoto();
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals("VOID_PHOTO")) {
                    Glide.with(getContext()).load("").into(imageView);
                } else {
                    Glide.with(getContext()).load(imgUrl).into(imageView);

                    if (!mIsOnline) {
                        holder.setOnClickListener(R.id.iv_image, new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                setPhotoScanListener(healthImgBean, R.mipmap.figure_default);
                            }
                        });
                    }
                }
            }
        };
        // Same tile rules as the photo strip, except that the add slot uploads under imgType 3 and
        // loaded images are rotated 90 degrees before display.
        mReportAdapter = new CommonAdapter<HealthImgBean>(getContext(), R.layout.item_weight_img, images2) {
            @Override
            protected void convert(ViewHolder holder, final HealthImgBean healthImgBean, int position) {
                final ImageView imageView = holder.getView(R.id.iv_image);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((RCRelativeLayout) holder.getView(R.id.rcl_container)).getLayoutParams();
                layoutParams.width = width_photo;
                layoutParams.height = height_photo;
                layoutParams.leftMargin = gap_photo;

                String imgUrl = healthImgBean.ImgURL;

                holder.getView(R.id.iv_image).setOnClickListener(null);
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals("ADD_PHOTO")) {
                    Glide.with(getContext()).load(!mIsOnline ? R.mipmap.figure_add : null).into(imageView);
                    if (!mIsOnline) {
                        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imgType = 3;
                                takePhoto();
                            }
                        });
                    }

                } else if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals("VOID_PHOTO")) {
                    Glide.with(getContext()).load("").into(imageView);
                } else {
                    // postRotate(90) with createBitmap builds a new bitmap with width and height
                    // swapped; for example, a 1440 by 960 image is shown as 960 by 1440.
                    Glide.with(getContext()).asBitmap().load(imgUrl).into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Matrix m = new Matrix();
                            m.postRotate(90);
                            Bitmap bmp1 = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), m, true);
                            imageView.setImageBitmap(bmp1);
                        }
                    });
                    if (!mIsOnline) {
                        holder.setOnClickListener(R.id.iv_image, new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                setPhotoScanListener(healthImgBean, R.mipmap.figure_default);
                            }
                        });
                    }
                }
            }
        };

        // Each note shows its date and text. Unless online, a long press asks to delete the note
        // and a tap opens an editor, and both reload the list on success.
        mRvExperience.setAdapter(new CommonAdapter<ExperienceBean>(getContext(), R.layout.item_experience, experience) {
            @Override
            protected void convert(ViewHolder holder, final ExperienceBean experienceBean, final int position) {
                holder.getConvertView().setTag(position);
                holder.setText(R.id.tv_date, experienceBean.CreatedDate);
                holder.setText(R.id.tv_content, experienceBean.DocContent);

                if (!mIsOnline) {
                    holder.setOnLongClickListener(R.id.tv_content, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DialogUtil.showWarnDialog(getContext(), "确定删除该条心得吗", new Runnable() {
                                @Override
                                public void run() {
                                    // The note is deleted by its ID, and the list is then reloaded
                                    // without scrolling.
                                    NovateClient.delCustomerHealthDoc(getContext(), new NovateCallback<ResultBean>() {
                                        @Override
                                        public void onNext(ResultBean bean) {
                                            if (bean.result) {
                                                ToastUtil.show("删除成功");
                                                getDocData(false);
                                            } else {
                                                ToastUtil.show("删除失败,请稍后再试");
                                            }
                                        }

                                        @Override
                                        public void onError(com.tamic.novate.Throwable e) {
                                            ToastUtil.show("删除失败,请检查网络连接");
                                        }
                                    }, experienceBean.ID);
                                }
                            });
                            // Returning true consumes the long press, so the tap listener set
                            // below does not also fire.
                            return true;
                        }
                    });

                    holder.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditDialog dialog = new EditDialog();
                            dialog.setPreData(experienceBean.DocContent).adviceMode().setTitle("编辑内容").setListener(new BaseDialog.SimpleListener() {
                                @Override
                                public void onConfirm(BaseDialog target, String s) {
                                    target.dismiss();
                                    // The new text is written into the list item before sending,
                                    // so the request carries it. The list is reloaded from the
                                    // server on success.
                                    experienceBean.DocContent = s;

                                    NovateClient.updateCustomerHealthDoc(getContext(), new NovateCallback<ResultBean>() {
                                        @Override
                                        public void onNext(ResultBean bean) {
                                            if (bean.result) {
                                                getDocData(false);
                                            } else {
                                                ToastUtil.show("修改失败，请稍后再试");
                                            }
                                        }

                                        @Override
                                        public void onError(com.tamic.novate.Throwable e) {
                                            ToastUtil.show("修改失败，请检查网络连接");
                                        }
                                    }, experienceBean, Global.getDataManager().getData(CustomerBean.class).id);
                                }
                            });
                            DialogUtil.show(dialog, getActivity().getSupportFragmentManager());
                        }
                    });
                }
            }
        });

        // Fills the weight and symptom views from the cached CustomerBean before any request runs.
        showHealthData();

        //设置图片及其大小
        mRclOrigin.post(new Runnable() {
            @Override
            public void run() {
                if (mRclOrigin == null) return;

                width_photo = mRclOrigin.getWidth() - gap_photo;
                height_photo = width_photo * 3 / 2;
                for (RCRelativeLayout view : new RCRelativeLayout[]{mRclOrigin, mRclOrigin2}) {
                    // Any null view means the views were unbound before this ran. The return then
                    // skips the rest, including attaching the adapters.
                    if (view == null) return;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width_photo;
                    layoutParams.height = height_photo;
                    layoutParams.rightMargin = gap_photo;
                    view.setLayoutParams(layoutParams);
                }
                for (TextView view : new TextView[]{mTvPhotoCount, mTvReportCount}) {
                    if (view == null) return;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = width_photo;
                    view.setLayoutParams(layoutParams);
                }
                for (TextView view : new TextView[]{mTvPhotoLabel, mTvReportLabel}) {
                    if (view == null) return;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = width_photo;
                    view.setLayoutParams(layoutParams);
                }

                // The adapters are attached only here, after the tile size is known, so the first
                // convert call never sizes a tile to 0.
                if (mRvImages != null) mRvImages.setAdapter(mPhotoAdapter);
                if (mRvImages2 != null) mRvImages2.setAdapter(mReportAdapter);

                mNetHandler.handleResult(mRvImages2);
            }
        });

        onNet(NetStateModule.StateCode.LOAD);
    }

    @Override
    protected void lazyLoadData() {
        getData();

        // Shows the loading state before the queued requests run.
        onNet(NetStateModule.StateCode.LOAD);
        mNetHandler.executeRequest();
    }

    //加载数据
    private void getData() {
        // Queues both requests; the note reload passes false so the list does not scroll.
        getDocData(false);
        getImgData();
    }

    //点击图片进行显示大图
    private void setPhotoScanListener(final HealthImgBean healthImgBean, int res) {
        // The placeholder image is set on the request options for the full-size load.
        RequestOptions options = new RequestOptions();
        options.placeholder(res);
        Glide.with(getContext()).asBitmap().apply(options).load(healthImgBean.ImgURL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The viewer belongs to the host activity, and only two host types provide one.
                // For any other host it is null and the loaded bitmap is not shown.
                final PhotoScanView mPsv = (getActivity() instanceof AccountCustomerActivity) ? ((AccountCustomerActivity) getActivity()).mPsv : getActivity() instanceof CustomerActivity0 ? ((CustomerActivity0) getActivity()).mPsv : null;

                if (mPsv != null) {
                    final PhotoScanView finalPsv = mPsv;
                    // The viewer's delete button is rebound to this image on each open. A
                    // confirmed delete reloads the strips and hides the viewer. An image with an
                    // empty URL is not deleted.
                    mPsv.setOnDelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(healthImgBean.ImgURL)) return;
                            DialogUtil.showWarnDialog(getContext(), "确定删除该张图片吗", new Runnable() {
                                @Override
                                public void run() {
                                    delImages(healthImgBean.ID, new Runnable() {
                                        @Override
                                        public void run() {
                                            getImgData();
                                            if (finalPsv != null) {
                                                finalPsv.hide();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    mPsv.setBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastUtil.show("图片加载失败，请检查网络连接");
            }
        });
    }

    //选图返回后进行裁剪
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 7533 is handled. Only the first chosen photo is
        // cropped. Types 0 and 1 get a 6:9 crop capped at 960 by 1440, and types 2 and 3 get 9:6
        // capped at 1440 by 960. Any exception, such as a missing result list, ends in a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 7533) {
            try {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                Uri destinationUri = Uri.parse(Global.getDataManager().getImgPath("WEIGHT_PHOTO"));
                int aspectRatioX = (imgType == 0 || imgType == 1) ? 6 : 9;
                int aspectRatioY = (imgType == 0 || imgType == 1) ? 9 : 6;
                int maxWidth = (imgType == 0 || imgType == 1) ? 960 : 1440;
                int maxHeight = (imgType == 0 || imgType == 1) ? 1440 : 960;
                SceneUtil.uCrop(getActivity(), Uri.fromFile(new File(resultPhotos.get(0).path)), destinationUri, aspectRatioX, aspectRatioY, maxWidth, maxHeight);
                if (getActivity() != null && getActivity() instanceof AccountCustomerActivity) {
                    ((AccountCustomerActivity) getActivity()).uCropCode = 1;
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "拍摄失败，请再重试一下", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //裁剪完成的图片
    public void onImgReady(Intent data) {
        // Takes the crop output, reads the file into a string with FileUtil and uploads it under
        // the current imgType. Any exception on the way shows an upload failure toast.
        final Uri output = UCrop.getOutput(data);
        try {
            addImages(FileUtil.readImgString(FileUtil.getRealFilePath(getContext(), output)));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("上传失败");
        }
    }

    private void takePhoto() {
        // Sets the host's uCropCode flag before opening the camera, when the host is an
        // AccountCustomerActivity.
        if (getActivity() instanceof AccountCustomerActivity) ((AccountCustomerActivity) getActivity()).uCropCode = 1;
        SceneUtil.takePhoto(getActivity());
    }

    /**
     * Sorts the server list by ImgType: "0" and "2" fill the main slots, with a later duplicate
     * replacing an earlier one, and "1" and "3" fill the strips. Any other type is dropped. Each
     * strip is then padded as in these examples: 0 images gives [ADD, VOID, VOID], 1 gives [img,
     * ADD, VOID], 3 gives three images with no add slot, and 5 stays at five.
     */
    private void showImages(List<HealthImgBean> imgs) {
        images.clear();
        images2.clear();
        mOriginImg = null;
        mOriginImg2 = null;

        for (HealthImgBean img : imgs) {
            if (img.ImgType.equals("0")) {  //原图1
                mOriginImg = img;
            } else if (img.ImgType.equals("1")) {  //原图1集合
                images.add(img);
            } else if (img.ImgType.equals("2")) {  //原图2
                mOriginImg2 = img;
            } else if (img.ImgType.equals("3")) {  //原图2集合
                images2.add(img);
            }
        }

        if (images.size() < 3) {
            HealthImgBean bean = new HealthImgBean();
            bean.ImgURL = "ADD_PHOTO";
            images.add(bean);
        }
        // count is zero or negative when a strip already has three or more entries, so the loop
        // adds nothing.
        int count = 3 - images.size();
        for (int i = 0; i < count; i++) {
            HealthImgBean bean = new HealthImgBean();
            bean.ImgURL = "VOID_PHOTO";
            images.add(bean);
        }
        if (images2.size() < 3) {
            HealthImgBean bean = new HealthImgBean();
            bean.ImgURL = "ADD_PHOTO";
            images2.add(bean);
        }
        count = 3 - images2.size();
        for (int i = 0; i < count; i++) {
            HealthImgBean bean = new HealthImgBean();
            bean.ImgURL = "VOID_PHOTO";
            images2.add(bean);
        }

        // With no image, the online view shows nothing (a null load), and the editable view shows
        // the add icon.
        if (mIvOrigin != null)
            Glide.with(this).load(mOriginImg == null ? mIsOnline ? null : R.mipmap.figure_add : mOriginImg.ImgURL).into(mIvOrigin);

        if (mOriginImg2 == null) {
            if (mIvOrigin2 != null)
                Glide.with(this).load(mIsOnline ? null : R.mipmap.figure_add).into(mIvOrigin2);
        } else if (mIvOrigin2 != null) {
            // The second main image is rotated 90 degrees like the report strip. The view is
            // checked again in the callback because the load finishes later and the views may
            // already be unbound.
            Glide.with(this).asBitmap().load(mOriginImg2.ImgURL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Matrix m = new Matrix();
                    m.postRotate(90);
                    Bitmap bmp1 = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), m, true);
                    if (mIvOrigin2 != null) mIvOrigin2.setImageBitmap(bmp1);
                }
            });
        }

        Codes.refreshRecyclerView(mRvImages);
        Codes.refreshRecyclerView(mRvImages2);

        // The success state is set 300 ms after the strips are refreshed.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                onNet(NetStateModule.StateCode.SUCCESS);
            }
        }, 300);
    }

    //删除图片
    private void delImages(String id, final Runnable onDel) {
        // onDel runs only when the server reports result true. A failure or a network error only
        // shows a toast.
        NovateClient.delCustomerHealthImg(getContext(), new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean bean) {
                if (bean.result) {
                    ToastUtil.show("删除成功");
                    if (onDel != null) {
                        onDel.run();
                    }
                } else {
                    ToastUtil.show("删除失败,请稍后再试");
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtil.show("删除失败,请检查网络连接");
            }
        }, id);
    }

    //添加图片
    private void addImages(String imgStr) {
        // The progress dialog is dismissed on both success and error. imgType is sent as a string,
        // which becomes the ImgType that showImages sorts on.
        final SweetAlertDialog pbDialog = DialogUtil.showProgressDialog(getContext(), "图片上传中");

        NovateClient.addCustomerHealthImg(getContext(), new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean bean) {
                pbDialog.dismiss();
                if (bean.result) {
                    ToastUtil.show("上传成功");
                    // Scrolls to the last entry of the list as it was before the upload, then
                    // reloads the images.
                    if (imgType == 1 && mRvImages != null) { //滚动到最后一张
                        mRvImages.scrollToPosition(images.size() - 1);
                    } else if (imgType == 3 && mRvImages2 != null) { //滚动到最后一张
                        mRvImages2.scrollToPosition(images2.size() - 1);
                    }
                    getImgData();

                } else {
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                pbDialog.dismiss();
                ToastUtil.show("上传失败");
            }
        }, imgStr, imgType + "", Global.getDataManager().getData(CustomerBean.class).id);
    }

    //添加心得体会
    private void addExperience(String content) {
        ExperienceBean bean = new ExperienceBean();
        bean.DocContent = content;
        // The note's date is set on the device, in DateUtil's format.
        bean.CreatedDate = DateUtil.format(new Date());

        NovateClient.addCustomerHealthDoc(getContext(), new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean bean) {
                if (bean.result) {
                    // Passing true makes the reload scroll to the add button once the list is
                    // refreshed.
                    getDocData(true);
                } else {
                    ToastUtil.show("添加失败，请稍后再试");
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtil.show("添加失败，请检查网络连接");
            }
        }, bean, Global.getDataManager().getData(CustomerBean.class).id);
    }

    //批量获取图片
    private void getImgData() {
        // Queued under key 2 with the cached customer's id. An error switches the screen to the
        // error state.
        mNetHandler.addRequest(2, new NovateRequest<List<HealthImgBean>>(getContext(), NovateRequest.getPostConfig("SelectCustomerHealthImg").addParam("customerID", Global.getDataManager().getData(CustomerBean.class).id)) {
            @Override
            protected void onSuccess(List<HealthImgBean> list) {
                showImages(list);
            }

            @Override
            protected void onError(int i) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        });
    }

    //获取心得体会
    private void getDocData(final boolean isRun) {
        // Queued under key 1. On success the notes replace the list, and any CreatedDate
        // containing "Date" is parsed and reformatted with DateUtil.
        mNetHandler.addRequest(1, new NovateRequest<List<ExperienceBean>>(getContext(), NovateRequest.getPostConfig("SelectCustomerHealthDoc").addParam("customerID", Global.getDataManager().getData(CustomerBean.class).id)) {
            @Override
            protected void onSuccess(List<ExperienceBean> list) {
                experience.clear();
                experience.addAll(list);

                for (ExperienceBean experienceBean : experience) {
                    if (experienceBean.CreatedDate.contains("Date")) {
                        experienceBean.CreatedDate = DateUtil.format(DateUtil.toDate(experienceBean.CreatedDate));
                    }
                }

                Codes.refreshRecyclerView(mRvExperience);
                // When online, the whole note section is hidden if there are no notes. Otherwise,
                // after an add, the scroll view moves to the add button. The scroll is posted so
                // it runs after the refreshed list is laid out, and a negative top is clamped to
                // 0.
                if (mIsOnline) {
                    if (mLlExperience != null)
                        mLlExperience.setVisibility(experience.size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    if (isRun && mRvExperience != null)
                        mRvExperience.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mScrollView != null && mTvAddExperience != null) {
                                    int y = mTvAddExperience.getTop();
                                    if (y < 0) y = 0;
                                    mScrollView.smoothScrollTo(0, y);
                                }
                            }
                        }, 0);
                }

                onNet(NetStateModule.StateCode.SUCCESS);
            }

            @Override
            protected void onError(int i) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        });
    }

    //显示体重与不适症状
    public void showHealthData() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        mItemWeightOrigin.setValueString(TextUtils.isEmpty(customerBean.weight) ? "未填写" : customerBean.weight + "kg");
        mItemWeightDest.setValueString(TextUtils.isEmpty(customerBean.targetWeight) ? "未填写" : customerBean.targetWeight + "kg");
        mTvWeak.setText(Codes.verdictString(customerBean.weak, "未填写"));
        mTvWeak.setVisibility(Codes.judgeVoidString(customerBean.weak) ? View.GONE : View.VISIBLE);
        mItemWeightWeak.setValueString(!Codes.judgeVoidString(customerBean.weak) ? "修改" : "未填写");
    }

    /**
     * Bound by the view binder to the add-note button. Empty input shows a toast and keeps the
     * dialog open; otherwise the note is sent and the dialog closes.
     */
    public void onAddExperience() {
        EditDialog dialog = new EditDialog();
        dialog.adviceMode().setTitle("编辑内容").setListener(new BaseDialog.SimpleListener() {
            @Override
            public void onConfirm(BaseDialog target, String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("内容不能为空");
                    return;
                }
                addExperience(s);
                target.dismiss();
            }
        });
        // The dialog is shown only while the fragment is attached to an activity.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            DialogUtil.show(dialog, getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the parent builds the view. The matching unbind in onDestroyView
        // nulls these fields, which is why async callbacks check views for null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void reLoadData() {

    }

    public void reload() {
        // Shows the loading state and queues both requests again.
        onNet(NetStateModule.StateCode.LOAD);
        getData();
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Refreshes only the current weight line from the cached CustomerBean. It does nothing when
     * the views are unbound.
     */
    public void refreshWeight() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        if (mItemWeightOrigin != null)
            mItemWeightOrigin.setValueString(TextUtils.isEmpty(customerBean.weight) ? "未填写" : customerBean.weight + "kg");
    }
}
