/*
 * Shows a fixed privacy policy text under a toolbar titled with the policy name. The text is built
 * in initView and set once, with no network or stored data involved.
 */
package com.calrivan.health.view.activity;

import android.widget.TextView;

import com.calrivan.health.R;

/**
 * The privacy policy text; opened from the login, splash and settings screens.
 */
public class PrivacyAgreementActivity extends GroundActivity {
    TextView tvPrivacyAgreement;

    @Override
    protected void initView(boolean restored) {
        // Paragraphs are separated by "\n\n": an opening paragraph, six numbered sections and a
        // closing paragraph.
        String agreement = "本《隐私政策》说明运营主体 示例网络服务企业 在您使用本APP时如何收集、使用和保护您的个人信息。\n" +
                "\n" +
                "1、我们收集的信息：登录时的手机号码和短信验证码；您填写的个人资料（姓名、性别、地址、头像）；" +
                "您为自己或客户录入的健康信息（出生日期、身高、体重、劳动强度、人群类型、每日记录、健康档案和图片）；" +
                "菜肴识别、意见反馈时您选择或拍摄的照片；为保障服务所需的设备信息和操作日志。\n" +
                "\n" +
                "2、信息的使用：仅用于提供配餐、营养分析、健康记录、报告生成、菜肴识别、会员服务和版本更新等本APP的功能，" +
                "以及改进服务质量。未经您同意，我们不会将您的个人信息用于其他目的。\n" +
                "\n" +
                "3、信息的共享：除法律法规要求或为完成您发起的支付、分享（微信、支付宝）所必需外，我们不会向第三方提供您的个人信息。\n" +
                "\n" +
                "4、信息的存储和保护：您的信息存储于本APP的服务器和您的设备中，我们采取合理的安全措施防止信息丢失、泄露或被滥用。\n" +
                "\n" +
                "5、您的权利：您可以在“设置”和个人资料页面查看、更正您的个人信息，也可以退出登录或通过意见反馈联系我们删除您的信息。\n" +
                "\n" +
                "6、权限说明：相机和存储权限用于拍照、选择图片和保存报告，通知权限用于显示更新进度，均在使用相应功能时申请。\n" +
                "\n" +
                "本政策可由运营主体 示例网络服务企业 随时更新，更新后的政策一经公布即代替原来的政策，您可在本APP中查阅最新版本。";
        tvPrivacyAgreement.setText(agreement);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Setting a title keeps the toolbar visible, so its back arrow returns to the screen that
        // opened the policy.
        setToolbarTitle("隐私政策");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_agreement;
    }
}
