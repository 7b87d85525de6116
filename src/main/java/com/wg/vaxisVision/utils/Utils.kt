/*
 * Gathers the app's shared helpers in one companion object: slider-to-value conversions, dp and
 * size formatting, input checks, full-screen window setup, a reusable centred toast, permission
 * checks and requests, Wi-Fi switching, URI-to-path lookup, JSON parsing and a countdown loading
 * dialog. Most helpers are independent calls. The toast fields with their Handler, the record
 * status with its lock, and the Gson instance are companion state that persists across calls. The
 * record status only accepts writes after setRecordLock(false) has been called.
 */
package com.wg.vaxisVision.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.wg.vaxisVision.R
import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.entity.RecordStatusBean
import com.zhihu.matisse.internal.utils.PathUtils
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern

class Utils {
    companion object {

        /**
         * The focus and zebra ranges run from Min (progress 0) to Max (progress 100), so higher
         * progress gives lower output values.
         */
        private var focusMax = 0f
        private var focusMin = 1f

        private var zebraMax = 0f
        private var zebraMin = 1f
        private var sharpenMax = 0f
        private var sharpenMin = 1f
        var recordStatusBean: RecordStatusBean? = null
        private var isRecordLock: Boolean? = null
        /**
         * Maps a 0..100 progress value linearly from focusMin down to focusMax. With the values
         * set here, 1 - 50 * (1 * 0.01) gives 0.5, and a null progress yields focusMin.
         */
        fun progress2focus(value: Int?): Float {
            if (value == null) return focusMin
            return focusMin - value * ((focusMin - focusMax) * 0.01f)
        }

        /**
         * Follows the same linear mapping as progress2focus: progress 25 gives 1 - 25 * 0.01 =
         * 0.75, and null returns zebraMin.
         */
        fun progress2zebra(value: Int?): Float {
            if (value == null) return zebraMin
            return zebraMin - value * ((zebraMin - zebraMax) * 0.01f)
        }

        fun progress2sharpen(value: Int?): Float {
            if (value == null) return 0f
            return value.toFloat()
        }

        fun progress2KeyValue(value: Int?): Float {
            if (value == null) return 0f
            return value.toFloat()
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dp2px(context: Context, dpValue: Float): Int {
            // The result is truncated rather than rounded, so 10 dp at density 2.625 gives 26.25
            // and returns 26.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.resources.displayMetrics
            ).toInt()
        }

        /**
         * Accepts only an 11-character string of digits that starts with 1. Any other length, any
         * non-digit or any other first digit fails the whole match.
         */
        fun isMobileNO(mobiles: String?): Boolean {
            val telRegex = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
            return telRegex.matcher(mobiles).matches()
        }

        //图片大小
        fun getFileSizeLong(file: File): Long {
            // The size comes from available() on a fresh stream, which is closed again before
            // returning. A missing file throws FileNotFoundException from the constructor.
            var size: Long = 0
            val fis: FileInputStream?
            fis = FileInputStream(file)
            size = fis.available().toLong()
            fis.close()
            return size
        }
        //查看邮箱正则
        fun isEmail(email: String?): Boolean {
            // Null and empty input return false before the pattern is compiled, so the matcher
            // never sees a null.
            if (null == email || "" == email) return false
            val p: Pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") //简单匹配
            val m: Matcher = p.matcher(email)
            return m.matches()
        }

        /**
         * isShowStatusBar 是否显示状态栏.
         * isShowNavigationBar 是否显示下方虚拟按键.
         */
        fun setFullscreen(isShowStatusBar: Boolean, isShowNavigationBar: Boolean, window: Window) {
            // The layout flags always let content extend under both system bars. IMMERSIVE_STICKY
            // makes bars that were hidden by a swipe hide themselves again.
            var systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            systemUiVisibility = if (!isShowStatusBar) systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN else systemUiVisibility
            systemUiVisibility = if (!isShowNavigationBar) systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else systemUiVisibility
            window.decorView.systemUiVisibility = systemUiVisibility
            // Colour 0 is fully transparent, so the content drawn under the bars shows through
            // them.
            Utils.setNavigationStatusColor(0, window)
        }

        fun setNavigationStatusColor(color: Int, window: Window) {
            // The bar colour setters exist only from Lollipop on. On older releases this method
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = color
                window.statusBarColor = color
            }
        }

        fun hideStatusBar(activity: Activity?) {
            if (activity == null) return
            val window = activity.window ?: return
            //隐藏状态栏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // Assigning this overwrites any earlier systemUiVisibility flags instead of adding to
            // them.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            val params = window.attributes
            //适配刘海区
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // SHORT_EDGES lets the full-screen content draw into the notch area along the
                // short edges. Before Android P this mode is not available, and the cutout is left
                // as the system default.
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The attributes object must be assigned back, or the cutout change has no effect on
            // the window.
            window.attributes = params
        }

        fun isCurOriLand(context: Context): Boolean {
            // Any orientation other than portrait, including an undefined one, counts as
            // landscape. If reading the configuration throws, the default of true is returned.
            var isLand = true
            try {
                isLand = if (context.resources.configuration.orientation
                    == Configuration.ORIENTATION_PORTRAIT
                ) {
                    false
                } else {
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isLand
        }

        private var mToast //屏幕居中显示的提示框
                : Toast? = null
        private var mToastTx //提示TextView
                : TextView? = null
        /**
         * The Handler is created when the companion is first loaded and is tied to the Looper of
         * that thread.
         */
        private val mHandler: Handler =
            Handler() // 屏幕居中显示的提示框，出现后1秒钟若无再次触发便会隐藏
        private val hideToast = Runnable { mToast?.cancel() } //在指定时间没有再次触发则关闭提示框

        /**
         * 取消中心提示确认按钮操作
         */
        fun cancelToast() {
            // After the toast is set to null, the next showCenterToast builds a new toast and
            // TextView instead of reusing the old ones.
            if (mToast != null) {
                mToast!!.cancel()
                mToast = null
            }
        }

        /**
         * @param text
         * 在屏幕中间显示提示信息
         */
        fun showCenterToast(mContext: Context, text: String?) {
            // Removing the pending hide first means each call restarts the one-second window, so
            // repeated calls keep a single toast visible.
            mHandler.removeCallbacks(hideToast)
            // When a toast already exists only its text changes. The context passed in is then
            // used only when no toast exists yet.
            if (mToast != null) {
                mToastTx?.text = text
            } else {
                mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
                mToastTx = TextView(mContext)
                mToastTx!!.text = text
                mToastTx!!.setTextColor(Color.parseColor("#242529"))
                mToastTx!!.textSize = 16f
                mToastTx!!.setBackgroundResource(R.drawable.common_toast_bg)
                mToastTx!!.setPadding(32, 24, 32, 24)
                val layout = LinearLayout(mContext)
                layout.addView(mToastTx)
                // The params are read after addView, because LinearLayout fills in
                // LinearLayout.LayoutParams there, which makes the cast below succeed.
                var params =
                    mToastTx!!.layoutParams
                params = params as LinearLayout.LayoutParams
                params.leftMargin = 50
                params.rightMargin = 50
                mToastTx!!.layoutParams = params
                mToast!!.view = layout //设置View
                mToast!!.setGravity(Gravity.CENTER, 0, 0)
            }
            // hideToast does nothing if cancelToast has dropped the toast in the meantime.
            mHandler.postDelayed(hideToast, 1000)
            mToast!!.show()
        }

        /**
         * 动态检查权限
         */
        fun checkPermission(array: ArrayList<String>, context: Context): Boolean {
            // Every entry is checked, with no early exit. An empty list returns true.
            var ischeck = true
            for (i in array.indices) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        array[i]
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //没有授权
                    ischeck = false
                }
            }
            return ischeck
        }

        /**
         * 动态申请权限
         */
        fun toGetPermission(arrayList: ArrayList<String>, activity: Activity, requestCode: Int) {
            //进行动态申请
            ActivityCompat.requestPermissions(activity,
                Array(arrayList.size) { arrayList[it] },
                requestCode)
        }


        /**
         * 切换到指定的WiFi
         */
        fun connect(context: Context, wifiName: String, wifiPassword: String): Boolean {
            // The method returns true whatever happens below, including when no matching network
            // is found.
            val mWifiManager: WifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!mWifiManager.isWifiEnabled) {
                mWifiManager.setWifiEnabled(true)
            }
            switch2Wifi(context, mWifiManager, wifiName, wifiPassword)
            return true
        }

        private fun switch2Wifi(
            context: Context,
            wifiManager: WifiManager,
            ssid: String,
            wifiPassword: String
        ) {
            val configuration = getWiFiConfigure(wifiManager, ssid)
            // This branch runs only above Android S. It removes the current network, using id 0
            // when there is no connection info, disconnects, and then adds the saved configuration
            // again before enabling it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                // 先移除当前连接的网络，再重新添加已保存的配置
                val wifiInfo: WifiInfo? = wifiManager.connectionInfo
                wifiManager.removeNetwork(wifiInfo?.networkId ?: 0)
                wifiManager.disconnect()
                wifiManager.addNetwork(configuration)
            }
            //连接已保存过的Wifi
            if (configuration != null &&
                wifiManager.enableNetwork(configuration.networkId, true)
            ) {
                //保存一下
                wifiManager.saveConfiguration()
            } else {
                /*过滤出指定ssid的ScanResult*/
                val bssid = wifiManager.scanResults.firstOrNull { ssid == it.SSID } ?: return
                var types = bssid.capabilities
                // Capabilities are lowercased so that "wpa" also matches strings such as
                // "[WPA2-PSK-CCMP]", and "wep" matches any WEP entry.
                types = types.lowercase()
                val newConfig = WifiConfiguration().apply {
                    //ssid
                    SSID = "\"" + bssid.SSID + "\""
                    //加密方式
                    when {
                        types.contains("wpa") -> {
                            preSharedKey = "\"$wifiPassword\""
                            hiddenSSID = true
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                            allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                            allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                            status = WifiConfiguration.Status.ENABLED
                        }
                        // A WEP key of 10, 26 or 58 hex digits is stored as raw hex. Any other key
                        // is stored quoted, as an ASCII key.
                        types.contains("wep") -> {
                            when {
                                (wifiPassword.length == 10 || wifiPassword.length == 26 || wifiPassword.length == 58) &&
                                        wifiPassword.matches("[0-9A-Fa-f]*".toRegex()) // 判断密码是否是16进制的数字，如果是，不用加双引号
                                -> wepKeys[0] = wifiPassword
                                else -> wepKeys[0] = "\"$wifiPassword\"" // 加双引号
                            }
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            wepTxKeyIndex = 0
                        }
                        else -> {
                            preSharedKey = "\"$wifiPassword\""
                            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                        }
                    }
                }
                // addNetwork returns the new network id, and passing true to enableNetwork
                // disables the other configured networks.
                wifiManager.enableNetwork(wifiManager.addNetwork(newConfig), true)
            }
        }

        /**
         * 获取已保存过的wifi配置
         * 未保存过的wifi不包含在内
         */
        private fun getWiFiConfigure(
            wifiManager: WifiManager?,
            ssid: String
        ): WifiConfiguration? {
            if (wifiManager == null) return null
            // 检查地理位置权限
            if (ActivityCompat.checkSelfPermission(
                    VarlensApplication.context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("wifi", "getWiFiConfigure: ")
                toGetPermission(
                    arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    AppManager.currentActivity(),
                    1112
                )
            }
            val wifiConfigureList = wifiManager.configuredNetworks
            Log.d("wifi", "getWiFiConfigure: ${wifiManager.configuredNetworks}")
            //已保存的wifi记录
            for (wifiConfigure in wifiConfigureList) {
                // Saved configurations store the SSID in double quotes, so the given name is
                // quoted before the comparison.
                if (wifiConfigure.SSID == "\"$ssid\"")
                    return wifiConfigure
            }
            return null
        }

        /**
         * 读取外部存储可用空间
         */
        fun queryStorage(): Long {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            stat.blockCount.toLong() //总块数
            stat.blockSize.toLong() //每块大小,单位字节
            stat.availableBlocks.toLong() //可用块数
            stat.freeBlocks.toLong() //空闲块数
            stat.totalBytes //总空间
            // The value is available bytes in the external storage root, meaning the space an app
            // can use, as opposed to free blocks.
            return stat.availableBytes
        }

        private val units = arrayOf("B", "KB", "MB", "GB", "TB")
        /**
         * The size is divided by 1024 while it exceeds 1024, up to TB. For example, 1536 becomes
         * "1.5 KB". Exactly 1024 stays "1024.0 B" because the test is strict, and anything above
         * 1024 TB stays in TB.
         */
        fun getUnit(size: Float): String {
            var size = size
            var index = 0
            while (size > 1024 && index < 4) {
                size /= 1024f
                index++
            }
            return String.format(Locale.getDefault(), "%.1f %s", size, units[index])
        }

        fun getScreenWidth(context: Activity): Int {
            val display = context.windowManager.defaultDisplay
            // Returns the default display width in pixels, through the deprecated Display getters.
            return display.width
        }

        fun getScreenHeight(context: Activity): Int {
            val display = context.windowManager.defaultDisplay
            return display.height
        }

        /**
         * 截图
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun screenshot(view: SurfaceView) {
            // The view must already be laid out: a width or height of 0 makes createBitmap throw
            // IllegalArgumentException.
            val width = view.width
            val height = view.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The copy runs asynchronously, and the callback only logs the result. The bitmap is
            // neither returned nor stored.
            PixelCopy.request(view, bitmap, { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    Log.d("video", "screenshot: success$bitmap")
                } else {
                    Log.d("video", "screenshot: fail")
                    // 请求复制时出现问题
                }
            }, Handler())
        }

        /**
         * 根据Uri获取文件路径
         */
        fun getRealFilePathFromUri(context: Context, uri: Uri?): String? {
            if (null == uri) return null
            val scheme = uri.scheme
            var data: String? = null
            // A URI without a scheme or with the file scheme gives its path directly. A content
            // URI is looked up through the DATA column. Any other scheme returns null.
            if (scheme == null) data = uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
                data = uri.path
            } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        val index =
                            cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        // A provider without a DATA column gives index -1, and the result stays
                        // null.
                        if (index > -1) {
                            data = cursor.getString(index)
                        }
                    }
                    cursor.close()
                }
            }
            return data
        }

        /**
         * time 以 10 毫秒为单位，返回 时:分:秒:百分秒
         */
        fun getRecTimeStr(time: Long): String {
            // Input is in 10 ms units. For example, 366150 gives 50 hundredths, 3661 seconds, so
            // ss=01, mm=01 and hh=01, and returns "01:01:01:50". Hours wrap after 59.
            var ms: String = (time % 100).toString()
            var ss: String = (time / 100 % 60).toString()
            var mm: String = (time / 100 / 60 % 60).toString()
            var hh: String = (time / 100 / 60 / 60 % 60).toString()
            ss = if (ss.length == 1) "0$ss" else ss
            hh = if (hh.length == 1) "0$hh" else hh
            ms = if (ms.length == 1) "0$ms" else ms
            mm = if (mm.length == 1) "0$mm" else mm
            return "$hh:$mm:$ss:$ms"
        }

        fun setRecordLock(isRecordLock: Boolean?) {
            Utils.isRecordLock = isRecordLock
        }

        /**
         * A write is kept only when the lock is explicitly false. While isRecordLock is still null
         * or true, assignments are dropped. Writing recordStatusBean directly skips this check.
         */
        var recordStatus : RecordStatusBean?
            get() = recordStatusBean
            set(status) {
                if (isRecordLock == false) {
                    recordStatusBean = status
                }
            }

        /**
         * This overload takes a non-null Boolean. The overload above also accepts null, which
         * blocks recordStatus writes the same way true does.
         */
        fun setRecordLock(lock: Boolean) {
            Utils.isRecordLock = lock
        }

        fun isRecordLock(): Boolean? = isRecordLock
        fun getRealPath(uri: Uri?, context: Context): String {
            // Expects a document id of the form "type:rest". An id without a colon makes split[1]
            // throw.
            val docId: String = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val type = split[0]
            var realPath  = split[1]
            // An "msf" id holds a numeric Downloads row id, which is resolved to a file path
            // through the DATA column of that row.
            if ("msf" == type) {
                val contentUri =
                    ContentUris.withAppendedId(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        realPath.toLong()
                    )
                realPath =
                    PathUtils.getDataColumn(context, contentUri, null, null)
            }
            // A path that does not exist as given is treated as relative to the external storage
            // root. For example, "primary:DCIM/a.jpg" becomes "<external root>/DCIM/a.jpg".
            if (!File(realPath).exists()) {
                realPath = (Environment.getExternalStorageDirectory().absolutePath
                        + "/" + realPath)
            }
            return realPath
        }

        fun setBase64ToString(value:String?):String{
            val decode: ByteArray = Base64.decode(value, Base64.DEFAULT)
            // The decoded bytes are turned into text with the platform default charset.
            return String(decode)
        }
        private val gson = Gson()
        /**
         * This overload passes Gson's exceptions on to the caller.
         */
        fun <T> parseJsonWithGson(json: String?, typeOfT: Type?): T {
            return gson.fromJson(json, typeOfT)
        }

        /**
         * This overload catches any parsing exception and returns null in its place.
         */
        fun <T> parseJsonWithGson(jsonData: String?, type: Class<T>?): T? {
            var t: T? = null
            try {
                t = gson.fromJson(jsonData, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return t
        }

        fun isZh(context: Context): Boolean {
            val locale: Locale = context.getResources().getConfiguration().locale
            val language = locale.language
            // Checks only the language code, so every Chinese region variant counts.
            return language.endsWith("zh")
        }
        /**
         * Walks the tree depth-first and appends every non-directory file to the list passed in,
         * then returns that same list. A path that is not a directory leaves the list unchanged.
         */
        fun getFiles(realpath: String?, files: MutableList<File>): List<File>? {
            var listFiles: Array<File>? = null
            val file = File(realpath)
            if (file.isDirectory) {
                // Only an unlistable top-level directory returns null. For nested directories the
                // recursive call's null result is ignored, and the walk goes on.
                listFiles = file.listFiles() ?: return null
                // 遍历所有文件夹
                for (f in listFiles) {
                    if (f.isDirectory) { // 判断是文件还是文件夹
                        getFiles(f.absolutePath, files) // 递归
                    } else {
                        files.add(f)
                    }
                }
            }
            return files
        }
        /**
         * Builds but does not show the dialog, so the caller must call show(). With a non-zero
         * duration a timer counts down once per second and dismisses the dialog at zero. With a
         * duration of 0 the text is hidden and the dialog stays up until it is dismissed
         * elsewhere.
         */
        fun showTimeOutDialog( // 显示中心旋转 Dialog
            context: Context, des: String, duration: Int, activity: Activity
        ): Dialog? {
            var count = duration
            // The Timer runs on its own thread, so every view and dialog change is posted through
            // this Handler to the thread that called this method.
            val mHandle = Handler()
            var mTimer: Timer? = null
            val mLoadingDialog = Dialog(context)
            val loadingView = LayoutInflater.from(context)
                .inflate(R.layout.toast_center_loading, null)
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.login_loading_anim)
            val desTx = loadingView?.findViewById<TextView>(R.id.toast_loading_des)
            if (duration == 0) desTx?.visibility = View.GONE else {
                val mTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        // The first tick fires immediately and decrements before it displays. With
                        // duration 3 the text shows 2s, 1s and 0s, and at 0 the dialog is
                        // dismissed and the timer is cancelled.
                        count--
                        mHandle.post(Runnable { desTx?.text = des + count + "s" })
                        if (count <= 0) {
                            mHandle.post(Runnable {
                                // The dismiss is skipped once the activity is finishing, so the
                                // dialog is not dismissed against a finishing window.
                                if (!activity.isFinishing) mLoadingDialog.dismiss()
                                if (mTimer != null) {
                                    mTimer?.cancel()
                                    mTimer = null
                                }
                            })
                        }
                    }
                }
                mTimer = Timer()
                mTimer?.schedule(mTask, 0, 1000)
            }
            mLoadingDialog.setOnDismissListener {
                mTimer = null
            }
            val lin = LinearInterpolator()
            animation.interpolator = lin
            loadingView?.findViewById<ImageView>(R.id.toast_loading_img)?.startAnimation(animation)
            // This listener replaces the one set earlier. Any dismissal, whether by back press or
            // by the caller, also stops the countdown timer.
            mLoadingDialog.setOnDismissListener {
                if (mTimer != null) {
                    mTimer?.cancel()
                    mTimer = null
                }
            }
            mLoadingDialog.setContentView(loadingView)
            // 设置 中心toast背景色 为透明
            mLoadingDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // 设置,点击其他的地方,dialog不消失
            mLoadingDialog.setCanceledOnTouchOutside(false)
            return mLoadingDialog
        }
    }
}
