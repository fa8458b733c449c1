/*
 * A collection of static helpers whose only shared state is the FileProvider authority. It covers
 * input validators, price and number formatting, version comparison, and screen and window sizing
 * that all read the same resource display metrics. It also sets up WebViews, builds dial and
 * install intents, checks connectivity, location and installed packages, copies to the clipboard,
 * and flattens advertisement template beans into label lists for pickers.
 */
package com.belvevia.formaintenance.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.jallalor.arch.common.configurator.JBT;
import com.jallalor.utils.toast.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具: 校验、屏幕尺寸、网络与 GPS、已安装应用、价格换算
 */
public class CommonUtils {

    /**
     * Authority used by installDownload. FileProvider.getUriForFile throws if no provider is
     * registered under this exact string.
     */
    private static final String FILE_PROVIDER = "com.belvevia.formaintenance.fileProvider";

    /** 11 位手机号, 1 开头 */
    public static boolean isMobilePhone(String phone) {
        // The pattern is anchored: "13812345678" passes, while 12 digits or a leading plus sign
        // fail; null returns false.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** 只含字母、数字、下划线 */
    public static boolean isCharacter(String text) {
        return text != null && Pattern.matches("^[A-Za-z0-9_]+$", text);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** 保留两位小数 (四舍五入) */
    public static float turnDecimal(float value) {
        // Going through Float.toString uses the float's shortest decimal form, so 2.675f rounds to
        // 2.68 instead of being pulled down by its binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static Float bumberFloat(float value) {
        return turnDecimal(value);
    }

    /** 分转元, 两位小数 */
    public static String feeToYuan(Double fee) {
        if (fee == null) {
            return "0.00";
        }
        // Dividing by 100 always terminates, so no rounding mode is needed there. Rounding half-up
        // to two places then gives e.g. 1999.0 -> "19.99" and 5.0 -> "0.05". toPlainString avoids
        // exponent notation.
        return new BigDecimal(fee).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 由出生年份算年龄 */
    public static String GetAge(String year) {
        try {
            // This is the current calendar year minus the trimmed year, ignoring the birthday.
            // Null or non-numeric input gives "".
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** 阿拉伯数字转中文数字 (1..99) */
    public static String ToCH(int number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (number < 10) {
            return digits[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        // A tens digit of 1 is dropped and a ones digit of zero is omitted: 10 -> "十", 15 -> "十五",
        // 20 -> "二十", 34 -> "三十四".
        return (tens == 1 ? "" : digits[tens]) + "十" + (ones == 0 ? "" : digits[ones]);
    }

    /** 新版本号大于旧版本号时返回正数, 相等 0, 小于负数 (如 "5.7.10" 与 "5.7.7") */
    public static int compareVersion(String version1, String version2) {
        // Everything except digits and dots is stripped first, so "v5.7.10-beta" compares as
        // "5.7.10".
        String[] a = version1.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = version2.replaceAll("[^0-9.]", "").split("\\.");
        // Segments compare as numbers, and missing or empty segments count as 0. So "5.7.10" beats
        // "5.7.7", and "1.0" equals "1". The result is 1, 0 or -1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** 价格: 小数部分字号缩小 */
    public static void getTextDifferentString(Context context, TextView textView, String price) {
        SpannableString span = new SpannableString(price);
        int dot = price.indexOf('.');
        if (dot >= 0) {
            // Everything from the first dot to the end, dot included, is drawn at 70% size, e.g.
            // ".50" in "12.50". Text without a dot is set unchanged.
            span.setSpan(new RelativeSizeSpan(0.7f), dot, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /** 屏幕宽 */
    public static int px(Context context) {
        return metrics(context).widthPixels;
    }

    /** 屏幕高 */
    public static int py(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * px, py and setWindowSize all read this, so dialog scales are fractions of the resource
     * screen size.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getTopPacakge(Context context) {
        // Returns this app's own package name.
        return context.getPackageName();
    }

    /** ListView 嵌在 ScrollView 中时, 按各行高度设置其高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height regardless of the list's width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three 50px rows with a 2px divider give 150 + 2*2 = 154,
        // and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** 扩大 view 的点击区域 (单位 px) */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // This is posted so the hit rect is read after the parent lays the view out; before layout
        // it would still be empty.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.setEnabled(true);
            view.getHitRect(bounds);
            // Each margin pushes that edge outward, e.g. 20px on top and bottom turn a 100px-tall
            // view into a 140px touch band. A parent holds one delegate, so a later call for a
            // sibling replaces this one.
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
        });
    }

    /** 对话框按屏幕比例设置宽高 */
    public static void setDialogHeightAndWidth(Dialog dialog, Context context, double widthScale, double heightScale) {
        setWindowSize(dialog.getWindow(), context, widthScale, heightScale);
    }

    /** 对话框样式的 Activity 按屏幕比例设置宽高 */
    public static void setActivityDialogHeightAndWidth(Activity activity, Context context, double widthScale, double heightScale) {
        setWindowSize(activity.getWindow(), context, widthScale, heightScale);
    }

    private static void setWindowSize(Window window, Context context, double widthScale, double heightScale) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Scales multiply the screen size and truncate, e.g. 1080px wide at 0.8 gives 864px. A
        // null window is ignored.
        lp.width = (int) (px(context) * widthScale);
        lp.height = (int) (py(context) * heightScale);
        window.setAttributes(lp);
    }

    /** 网页: 开启 JS 与 DOM 存储, 适应屏幕; 以 http 开头的按地址加载, 否则按 html 文本加载 */
    public static void setWebStyle(WebView webView, String content, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external app.
        webView.setWebViewClient(new WebViewClient());
        if (content == null) {
            return;
        }
        // https also starts with "http", and file: URLs load by address too. Anything else is
        // rendered as inline UTF-8 HTML with no base URL.
        if (content.startsWith("http") || content.startsWith("file:")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /** 打开拨号界面 */
    public static void phoneRelate(Context context, String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets a non-Activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 无网络返回 0, WIFI 返回 1, 其他网络返回 2 */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all count
        // as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isGpsOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on; a missing LocationManager returns false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isBaiduMapAPKAvalible(Context context) {
        return isInstalled(context, "com.baidu.BaiduMap");
    }

    public static boolean isAMapAPKAvalible(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /** 按应用数据目录判断是否已安装 */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /** 安装下载好的 apk (path 目录下的 fileName) */
    public static void installDownload(Context context, String fileName, String path) {
        File apk = new File(path, fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 复制文字到剪贴板 */
    public static void copyFont(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The clipboard comes from JBT.getApplicationContext(), so no Context argument is needed.
        // The toast shows only when the service was found.
        ClipboardManager cm = (ClipboardManager) JBT.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showToast("复制成功");
        }
    }

    /** 广告模板的投放媒体, 每项取其说明文字 (供选择框列出) */
    public static List<String> dataBeanToArray(List<AdvertisementGetTemplateResponse.DataBean> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            // Null input gives an empty list. Otherwise order and size match the input, so a
            // picker index maps back to the same bean.
            for (AdvertisementGetTemplateResponse.DataBean bean : list) {
                texts.add(bean.getPutMediaDescribe());
            }
        }
        return texts;
    }

    /** 投放媒体下的广告位, 每项取其说明文字 (供选择框列出) */
    public static List<String> dataBeanPlaceToArray(List<AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean> list) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean bean : list) {
                texts.add(bean.getPlaceDescribe());
            }
        }
        return texts;
    }
}
