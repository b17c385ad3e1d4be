/*
 * Shows a fixed, hard-coded user agreement in one TextView under a toolbar whose navigation button
 * acts as Back. The layout comes from getContentViewId, and ButterKnife fills tvLoginAgreement
 * during onCreate. initView then writes the agreement into that view, and initToolbar sets the
 * title and the navigation listener. initView, initToolbar and getContentViewId are hooks of
 * GroundActivity, so that base class decides when each one runs.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * The screen has no input or state of its own and only displays text.
 */
public class LoginAgreementActivity extends GroundActivity {
    /**
     * This field is package-private because the generated LoginAgreementActivity$$ViewBinder, in
     * the same package, assigns it and clears it directly. It is null until ButterKnife.bind runs
     * and again after unbind.
     */
    TextView tvLoginAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findRequiredView needs R.id.tvLoginAgreement to be present in this activity's view
        // hierarchy when this runs, or the bind fails.
        ButterKnife.bind(this);
    }

    /**
     * The concatenated literal is a compile-time constant, so joining the pieces costs nothing at
     * run time.
     */
    @Override
    protected void initView(boolean restored) {
        // The embedded newlines are hard breaks, so the TextView breaks lines there as well as
        // wrapping on its own. Changing the agreement means editing this literal. restored
        // is ignored, and the same text is set every time.
        String agreement="在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协\n" +
                "议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的\n" +
                "注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。“用\n" +
                "户”是指注册、登录、使用本服务的个人。本协议可由运营主体 示例网络服务企业 随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。\n" +
                "\n" +
                "\n" +
                "一、账号注册\n" +
                "1、用户在使用本服务前需要注册一个账号。账号应当使用手机号码绑定注册，请用户使用\n" +
                "尚未被封禁的手机号码注册账号。注册的账号后学员进行购买商品后，账号和商品会进行绑\n" +
                "定，后期学员登录手机号进入即可查看商品并进行上课。\n" +
                "\n" +
                "2、用户完成注册即表明用户同意服务提取、公开及使用用户的信息。\n" +
                "\n" +
                "3、在用户注册及使用本服务时，需要搜集能识别用户身份的个人信息以便服务可以在必要\n" +
                "时联系用户，或为用户提供更好的使用体验。搜集的信息包括但不限于用户的姓名、地址。\n" +
                "\n" +
                "\n" +
                "二、用户个人隐私信息保护\n" +
                "1、如果发现或收到他人举报或投诉用户违反本协议约定的，有权不经通知随时对相关内容，\n" +
                "包括但不限于用户资料、发贴记录进行审查、删除，并视情节轻重对违规账号处以包括但不\n" +
                "限于警告、账号封禁、设备封禁、功能封禁的处罚，且通知用户处理结果。\n" +
                "\n" +
                "2、因违反用户协议被封禁的用户，可以自行与示例网络服务企业联系。其中，被实施功能封禁的用户会\n" +
                "在封禁期届满后自动恢复被封禁功能。被封禁用户可提交申诉，我们将对申诉进行审查，并\n" +
                "自行合理判断决定是否变更处罚措施。\n" +
                "\n" +
                "\n" +
                "三、用户发布内容规范\n" +
                "1、本条所述内容是指用户使用服务的过程中所制作、上载、复制、发布、传播的任何内容，\n" +
                "包括但不限于账号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视\n" +
                "频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用账号或本服务所产生\n" +
                "的内容。\n" +
                "\n" +
                "2、用户不得利用账号或本服务制作、上载、复制、发布、传播如下法律、法规和政策禁止\n" +
                "的内容：\n" +
                "(1)反对宪法所确定的基本原则的；\n" +
                "(2)危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "(3)损害国家荣誉和利益的；\n" +
                "(4)煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                "(5)破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "(6)散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "(7)散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "(8)侮辱或者诽谤他人，侵害他人合法权益的；\n" +
                "(9)含有法律、行政法规禁止的其他内容的信息。\n" +
                "\n" +
                "3、用户不得利用账号或本服务制作、上载、复制、发布、传播如下干扰“服务”正常运营，\n" +
                "以及侵犯其他用户或第三方合法权益的内容：\n" +
                "(1)含有任何性或性暗示的；\n" +
                "(2)含有辱骂、恐吓、威胁内容的；\n" +
                "(3)含有骚扰、垃圾广告、恶意信息、诱骗信息的；\n" +
                "(4)涉及他人隐私、个人信息或资料的；\n" +
                "(5)侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的；\n" +
                "(6)含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。\n" +
                "\n" +
                "\n" +
                "四、使用规则\n" +
                "1、用户在本服务中或通过本服务所传送、发布的任何内容并不反映或代表，也不得被视为\n" +
                "反映或代表示例网络服务企业的观点、立场或政策，示例网络服务企业对此不承担任何责任。\n" +
                "\n" +
                "2、用户不得利用账号或本服务进行如下行为：\n" +
                "(1)提交、发布虚假信息，或盗用他人头像或资料，冒充、利用他人名义的；\n" +
                "(2)强制、诱导其他用户关注、点击链接页面或分享信息的；\n" +
                "(3)虚构事实、隐瞒真相以误导、欺骗他人的；\n" +
                "(4)利用技术手段批量建立虚假账号的；\n" +
                "(5)利用账号或本服务从事任何违法犯罪活动的；\n" +
                "(6)制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论\n" +
                "这些行为是否为商业目的；\n" +
                "(7)其他违反法律法规规定、侵犯其他用户合法权益、干扰正常运营或服务未明示授权的行\n" +
                "为。\n" +
                "\n" +
                "3、用户须对利用账号或本服务传送信息的真实性、合法性、无害性、准确性、有效性等全\n" +
                "权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与示例网络服务企业无关。\n" +
                "如因此给示例网络服务企业或第三方造成损害的，用户应当依法予以赔偿。\n" +
                "\n" +
                "\n" +
                "五、其他\n" +
                "1、示例网络服务企业郑重提醒用户注意本协议中限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。\n" +
                "\n" +
                "2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和示例网络服务企业之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交示例网络服务企业住所地有管辖权的人民法院管辖。\n" +
                "\n" +
                "3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有\n" +
                "约束力。\n" +
                "\n" +
                "本《协议》版权由运营主体 示例网络服务企业 所有，负责人保留一切对本《协议》解释的权利。";
        // A plain setText does not interpret any markup or links in the text. tvLoginAgreement
        // must already be bound here, or this throws a NullPointerException.
        tvLoginAgreement.setText(agreement);
    }

    @Override
    protected void initToolbar() {
        // Calling the base version first keeps whatever toolbar setup GroundActivity does, and the
        // title and listener below are applied after it.
        super.initToolbar();
        setToolbarTitle("甘霖营养师服务协议");
        // The navigation button goes through onBackPressed, so it behaves like the system Back
        // key, including any override of that method.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // The layout must contain a TextView with id tvLoginAgreement for the binder to succeed.
        return R.layout.activity_login_agreement;
    }
}
