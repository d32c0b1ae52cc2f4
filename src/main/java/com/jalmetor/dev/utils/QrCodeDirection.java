/*
 * Routes scanned QR text to a screen by testing the rules in a fixed order and starting one
 * Intent, or none.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.content.Intent;

import com.jalmetor.dev.ui.activitys.personal.MyCardShowActivity;
import com.jalmetor.dev.ui.login.MrrckQrCodeLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a scanned QR code opens: a member's card address (the qRCode the server gives a member) opens that member's
 * card, the PC site's login code opens the PC-login confirmation, another http(s) address opens the web view screen
 * as GetActionDirection does for links; anything else opens nothing.
 */
public class QrCodeDirection {

    /**
     * Requires a whole-string match and captures the numeric userId in group 1; this text also
     * starts with http, so it must be tested before the generic web-link branch.
     */
    private static final Pattern CARD = Pattern.compile("http://h5\\.app\\.example/card\\.html\\?userId=(\\d+)");

    /** The PC site's QR login page; the whole address is what scanQRCode.action confirms. */
    private static final String PC_LOGIN = "https://www.app.example/pc/qrlogin";

    public static void open(Context context, String text) {
        Matcher card = CARD.matcher(text);
        Intent intent = new Intent();
        // matches() needs the entire text to fit, so any characters after the digits fall through
        // to the later branches.
        if (card.matches()) {
            // The captured digits are passed as an int extra named uid.
            intent.setClass(context, MyCardShowActivity.class).putExtra("uid", Integer.parseInt(card.group(1)));
        } else if (text.startsWith(PC_LOGIN)) {
            intent.setClass(context, MrrckQrCodeLogin.class).putExtra("value", text);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            // The target activity is chosen by the class name GetActionDirection returns, and it
            // receives the scanned link as webUrl.
            intent.setClassName(context, GetActionDirection.actionDirection(text)).putExtra("webUrl", text);
        } else {
            // Plain text and other schemes start nothing.
            return;
        }
        context.startActivity(intent);
    }
}
