/*
 * Shows a bottom menu popup whose rows depend on the type passed in: guest-lock and app-lock rows
 * when type is 0, otherwise an email row that appears only when an email is stored. The
 * anti-peeping row is wired in both cases, and its icon mirrors the stored anti_peeping int, both
 * at construction and after each toggle. Row taps are dispatched by view id in onClick, which
 * opens another screen or dialog, flips the preference, or sends the stored email and the reversed
 * app-lock value to a URL and reports the reply in a toast.
 */
package app.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.other.GuestLockSetActivity;

import java.util.Map;

import app.ui.PopupDialog;
import app.ui.PrefsManager;
import app.email.unlock.UnlockUrl;
import app.system.Logger;
import app.lib.net.http.BootstrapManager;

public class LockMenuPopup extends PopupDialog {

    /** 外部 Activity 引用，用于拉起子界面 */
    public BaseActivity activity;
    /** 行容器：邮箱（Email） */
    public LinearLayout each_email;
    /** 行容器：来客锁（Guest Lock） */
    public LinearLayout each_guestlock;
    /** 行容器：应用锁（App Lock） */
    public LinearLayout each_applock;
    /** 行容器：防窥（Anti-Peeping） */
    public LinearLayout each_antiPeeping;
    /** 防窥图标 */
    public ImageView ic_peeping;

    /**
     * 构造方法：
     * @param activity 外部界面 Activity，一般用于拉起子界面
     * @param type 为 0 时显示来客锁与应用锁行，否则只显示邮箱行（已保存邮箱时）
     */
    public LockMenuPopup(BaseActivity activity, int type) {
        super(activity, 2131427459);
        // Kept for starting activities, creating dialogs and reading strings in the network
        // callback.
        this.activity = activity;

        // 取出各行容器引用并保存到成员
        each_email = (LinearLayout) contentView.findViewById(2131231289);
        each_guestlock = (LinearLayout) contentView.findViewById(2131231267);
        each_applock = (LinearLayout) contentView.findViewById(2131231268);
        each_antiPeeping = (LinearLayout) contentView.findViewById(2131231255);


        // 显示布局：若 type == 0，隐藏邮箱行，仅保留锁相关行
        if (type == 0) {
            // 隐藏 email 行
            each_email.setVisibility(View.GONE);
            each_guestlock.setVisibility(View.VISIBLE);
            each_applock.setVisibility(View.VISIBLE);

            // guest lock / app lock 的点击监听
            each_guestlock.setOnClickListener(this);
            each_applock.setOnClickListener(this);
        } else {
            // email 行显示逻辑
            if (PrefsManager.instance.getString("email") != null) {
                each_email.setVisibility(View.VISIBLE);
            } else {
                each_email.setVisibility(View.GONE);
            }

            // 隐藏锁相关行，仅为邮箱行注册点击
            each_guestlock.setVisibility(View.GONE);
            each_applock.setVisibility(View.GONE);
            // The email row gets its listener even when it is hidden, but a GONE row cannot be
            // tapped, so it reacts only when an email is stored.
            each_email.setOnClickListener(this);
        }

        // 防窥行点击监听（无论哪种类型都需要）
        each_antiPeeping.setOnClickListener(this);

        // 防窥图标初始化：根据偏好设置决定显示哪枚图标
        ic_peeping = (ImageView) contentView.findViewById(2131231202);
        // getInt falls back to 0 when nothing is stored, so an unset preference shows the same
        // icon as an explicit 0.
        int ANTI_PEEPING = PrefsManager.instance.getInt("anti_peeping", 0);
        if (ANTI_PEEPING == 0) {
            // 偏好为0，显示关闭状态图标
            ic_peeping.setImageResource(2131558455);
        } else {
            // 偏好非0，显示开启状态图标
            ic_peeping.setImageResource(2131558457);
        }

        // 布局参数 & 动画设定
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Wrap-content height keeps the menu only as tall as its visible rows, and showAt below
        // anchors it at the bottom.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 避免软键盘遮挡
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);

        // 设置视图与外部交互参数
        setContentView(contentView);
        setOutsideTouchable(false);

        // 自定义背景颜色
        ColorDrawable dw = new ColorDrawable(
                activity.getResources().getColor(2131034224));
        setBackgroundDrawable(dw);
        // 动画样式（进入/离去动画）
        setAnimationStyle(2131821615);
        // Showing from the constructor means creating the popup is enough to display it.
        showAt(Gravity.BOTTOM);
    }

    /**
     * 行点击事件分发：
     * <ul>
     *   <li>防窥：切换偏好值并刷新开关图标</li>
     *   <li>Guest Lock：跳转到来客锁设置页面</li>
     *   <li>App Lock：弹出修改邮箱（邮箱变更）对话框</li>
     *   <li>Email：发送解锁请求，并以 Toast 提示结果</li>
     * </ul>
     */
    @Override
    public void onClick(View v) {
        // Case values are the same view ids used with findViewById above; a click from any other
        // view falls through with no effect.
        switch (v.getId()) {
            // 防窥
            case 2131231255:
                PrefsManager.instance.toggle("anti_peeping");
                // The value is read back after toggle instead of being flipped locally, so the
                // icon follows whatever toggle stored; the popup stays open so the change is
                // visible.
                int ANTI_PEEPING = PrefsManager.instance.getInt("anti_peeping", 0);
                if (ANTI_PEEPING == 0) {
                    ic_peeping.setImageResource(2131558455);
                } else {
                    ic_peeping.setImageResource(2131558457);
                }
                break;
            // 来客锁
            case 2131231267:
                Intent intent = new Intent(activity, GuestLockSetActivity.class);
                activity.startActivity(intent);
                // 关闭当前配置弹窗
                close();
                break;

            // 应用锁
            case 2131231268:
                // 启动邮箱变更对话框
                new EmailChangeDialog(activity);
                close();
                break;

            // 邮箱
            case 2131231289: {
                // The menu closes first, and a loading dialog takes its place until the request
                // answers.
                close();
                // 创建加载对话框，显示后启动后续请求
                final LoadingDialog dialog = new LoadingDialog(activity, 2131755262);
                dialog.showAt(Gravity.CENTER);

                // 读取本地偏好存储的邮箱与应用锁信息
                String email = PrefsManager.instance.getString("email");
                String applock = PrefsManager.instance.getString("applock");
                // 对 applock 进行反转处理
                StringBuffer reversedLock = new StringBuffer(applock);
                // The stored app-lock string is reversed before it goes into the URL, so "abc" is
                // sent as "cba".
                reversedLock = reversedLock.reverse();
                String unlockUrl = UnlockUrl.buildUrl(email, reversedLock.toString());

                // 发起解锁相关请求（使用自定义网络客户端：BootstrapManager）
                BootstrapManager.getInstance().request(unlockUrl, null, new BootstrapManager.Callback() {
                    // Nothing happens on finish; closing the loading dialog is left to onResponse
                    // and onError.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(String content,
                                           Map<String, String> headers,
                                           String bodyString,
                                           int responseCode
                    ) {
                        // 关闭加载对话框
                        dialog.close();
                        // Logs the raw body; the check below treats only an exact, case-sensitive
                        // "OK" as success, so null or any other text shows the failure toast.
                        Logger.log("resp=" + content);
                        // 校验响应结果是否为 OK
                        if ( content != null && content.equals("OK")) {
                            // 成功逻辑：从 activity 拿到提示文案并展示邮箱信息
                            String tips = String.format(activity.getString(
                                    2131755261), PrefsManager.instance.getString("email"));
                            // The email shown is read from preferences again when the reply
                            // arrives, not the value captured before the request.
                            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他结果统一提示失败
                            Toast.makeText(activity, 2131755260, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String content, String bodyString, int errorCode) {
                        // Errors take the same path as a non-OK reply: the loading dialog closes
                        // and the same failure message appears.
                        dialog.close();
                        // 统一错误路径：调用 Toast 提示
                        Toast.makeText(activity, 2131755260, Toast.LENGTH_SHORT).show();
                    }
                }, 99999990);
            }
        }
    }

}
