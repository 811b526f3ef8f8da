/*
 * Shows a notification-permission prompt built from a fixed layout and style, with the message and
 * both button labels picked by the prefix of SdkUtils.getLanguage(): pt, es, vi, th, ru, fil and
 * hi each have their own text, and any other value falls back to English. The cancel button and
 * the back key go through notifyCancel, the confirm button through notifyConfirm; each calls its
 * ConfirmListener method and then cancels the dialog. show() resizes the window after the base
 * class has shown it.
 */
package com.callevex.fast.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.callevex.fast.sdk.R;
import com.callevex.fast.sdk.utils.DensityUtils;
import com.callevex.fast.sdk.utils.SdkUtils;

/**
 * Notification permission confirmation dialog.
 *
 * Prompts user to enable notification permission with localized messages
 * and provides confirm/cancel callbacks.
 */
public class NotificationConfirmDialog extends Dialog {

    public final ConfirmListener listener;

    public NotificationConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.dialog_confirm_play_sdk);
        this.listener = listener;
        // Back may close the dialog but a touch outside does not, so the back key and the two
        // buttons are how the user leaves it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // The listener hears onCancel before the default back handling runs.
        notifyCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_sdk_dialog_notification_layout);

        // Setup dialog message with language-specific text
        TextView textView = findViewById(R.id.play_sdk_app_dialog_confirm_tvmsg);
        // Matching uses startsWith, so a value such as pt_BR or es-MX picks the Portuguese or
        // Spanish text, while a value such as en or de reaches the English default.
        String language = SdkUtils.getLanguage();
        textView.setText(language.startsWith("pt") ? "Você precisa habilitar: permissão de notificação, por favor vá para o centro de configuração para habilitá-la! No momento, não enviaremos nenhuma notificação" :
                language.startsWith("es") ? "Debe habilitar: permiso de notificación, ¡vaya al centro de ajustes para habilitarlo! aún no podemos enviar notificaciones" :
                language.startsWith("vi") ? "Bạn cần bật: Quyền thông báo, vui lòng vào trung tâm cài đặt để bật! Hiện tại chúng tôi sẽ không gửi bất kỳ thông báo nào" :
                language.startsWith("th") ? "คุณต้องเปิดใช้งาน: การอนุญาตการแจ้งเตือน โปรดไปที่ศูนย์การตั้งค่าเพื่อเปิดใช้งาน ขณะนี้เราจะไม่ส่งการแจ้งเตือนใด ๆ" :
                language.startsWith("ru") ? "Вам необходимо включить: разрешение на уведомление, пожалуйста, перейдите в центр настроек, чтобы включить его! в настоящее время мы не будем отправлять никаких уведомлений" :
                language.startsWith("fil") ? "Kailangan mo munang paganahin: pahintulot sa mga abiso, mangyaring pumunta sa setting center upang paganahin ito! Sa kasalukuyan ay hindi pa kami nagpapadala ng mga abiso." :
                language.startsWith("hi") ? "आपको सूचना अनुमति सक्षम करनी होगी, कृपया इसे सक्षम करने के लिए सेटिंग केंद्र में जाएं! वर्तमान में हम कोई सूचनाएं नहीं भेजेंगे।" :
                        "You need to enable: notification permission, please go to the setting center to enable it!currently we will not send any notifications");

        // Setup cancel button
        TextView btnCancel = findViewById(R.id.play_sdk_app_dialog_confirm_btnover);
        String language1 = SdkUtils.getLanguage();
        btnCancel.setText(language1.startsWith("pt") ? "cancelar" :
                language1.startsWith("es") ? "Cancelar" :
                language1.startsWith("vi") ? "Hủy" :
                language1.startsWith("th") ? "ยกเลิก" :
                language1.startsWith("ru") ? "Отменить" :
                language1.startsWith("fil") ? "Kanselahin" :
                language1.startsWith("hi") ? "रद्द करें" :
                        "Cancel");


        // Setup confirm button
        TextView btnConfirm = findViewById(R.id.play_sdk_app_dialog_confirm_btnok);
        String language2 = SdkUtils.getLanguage();
        btnConfirm.setText(language2.startsWith("pt") ? "ok" :
                language2.startsWith("es") ? "vale" :
                language2.startsWith("vi") ? "OK" :
                language2.startsWith("th") ? "โอเค" :
                language2.startsWith("ru") ? "\u043e\u043a" :
                language2.startsWith("fil") ? "Sige" :
                language2.startsWith("hi") ? "ठीक है" :
                        "ok");

        // Set button click listeners
        btnCancel.setOnClickListener(v -> notifyCancel());
        btnConfirm.setOnClickListener(v -> notifyConfirm());
    }

    @Override
    public void show() {
        super.show();
        // The window's attributes are adjusted after super.show() and applied with setAttributes:
        // 335 dp wide, wrapping its content in height, centered.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (attributes != null) {
            attributes.width = DensityUtils.dpToPx(getContext().getApplicationContext(), 335f);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
        }
        // The window animations come from the same style the dialog was created with.
        getWindow().setWindowAnimations(R.style.dialog_confirm_play_sdk);
    }

    public final void notifyConfirm() {
        // Notify listener
        try {
            if (listener != null) {
                listener.onConfirm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismiss dialog
        try {
            // cancel() rather than dismiss() is used, so any cancel listener set on the dialog
            // fires on confirm as well as on cancel.
            cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyCancel() {
        // Notify listener
        try {
            if (listener != null) {
                listener.onCancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismiss dialog
        try {
            cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button press calls exactly one of these two methods; onCancel also runs when the back
     * key is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

}
