/*
 * Binds instant-messaging messages to left or right chat-bubble rows in a RecyclerView. Each row
 * shows the content section that matches the message's element type or custom JSON dataType.
 * convert passes every row to initAdapter, which resets the row, draws the time separator and send
 * status, fills one section, and then applies the revoked-message override. Media is loaded
 * asynchronously. Image thumbnails and video snapshots download to a path stored on the IMMessage,
 * then notifyItemChanged rebinds the row from that path. Voice files download and then play
 * through the shared AudioPlayer, while videos download on click before VideoViewActivity opens.
 * Shared state ties the flows together: downloadEles holds in-flight downloads by uuid,
 * lastPosition and each item's isPaySound track the single playing voice message, mClicking
 * debounces video clicks, and one popup is reused for every location tap.
 */
package com.jallalor.mds.im.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.mds.im.R
import com.jallalor.mds.im.bean.BaseCustomMessage
import com.jallalor.mds.im.bean.IMLocationMessage
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.bean.IMShopsMessage
import com.jallalor.mds.im.bean.MessageTipsBean
import com.jallalor.mds.im.dialog.nav.SelectNavPopupWindow2
import com.jallalor.mds.im.interfaceclass.MainShopClickCallBack
import com.jallalor.mds.im.utils.AudioPlayer
import com.jallalor.mds.im.utils.BaiduMapUtils
import com.jallalor.mds.im.utils.GlideRoundTransform
import com.jallalor.utils.gson.GsonUtils
import com.jallalor.mds.im.utils.NewFileUtils
import com.jallalor.mds.im.utils.TimeToDataUtils
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMLocationElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSoundElem
import com.tencent.imsdk.v2.V2TIMTextElem
import com.tencent.imsdk.v2.V2TIMVideoElem
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import java.io.File

class ChatsAdapter(data: MutableList<IMMessage>?) : BaseMultiItemQuickAdapter<IMMessage, BaseViewHolder>(data) {

    /**
     * Pixel bounds for the voice bubble width, converted once at construction with the app's
     * display density. initAdapter adds a per-second increment to the minimum and clips the result
     * at the maximum.
     */
    private val AUDIO_MIN_WIDTH = getPxByDp(60)
    private val AUDIO_MAX_WIDTH = getPxByDp(200)
    /**
     * Longest side, in pixels, that getImageParams gives an image or video preview; the other side
     * is scaled to keep the source aspect ratio.
     */
    private val DEFAULT_MAX_SIZE = 540
    /**
     * Corner radius passed to GlideRoundTransform for the avatar.
     */
    private val DEFAULT_RADIUS = 10
    private val LEFTTVIEWTYPE = 1
    private var RIGHTVIEWTYPE = 0
    /**
     * Holds the uuids of thumbnails and video snapshots that are still downloading. perFormImage
     * checks this list so that rebinding the same row does not start a second thumbnail download.
     * The download callbacks remove the uuid on success and on error.
     */
    internal val downloadEles: MutableList<String> = ArrayList() //下载的图片元素
    private var mActivity: Activity? = null
    private var mItemLongClickListener: OnItemLongClickListenerChats? = null
    private var onChartsItemClickListener: OnChartsItemClickListener? = null
    /**
     * Received voice files are downloaded into this directory under their sound uuid. A second tap
     * therefore finds the file and plays it without downloading again.
     */
    var soundFile = NewFileUtils.getInternalStorageDir(TUIKit.getAppContext(), "/sound")
    /**
     * Index of the row whose sound state was last changed. updateSound refreshes this row together
     * with the new one so the old spinner stops animating.
     */
    private var lastPosition = 0
    /**
     * Set while a video click is being handled, and videoClick ignores further clicks until it is
     * cleared. It is cleared 200 ms after playback starts, or at once when the download fails.
     */
    internal var mClicking = false
    /**
     * The placeholder, error and fallback all use the same default face, so a missing or failed
     * avatar URL still shows an image.
     */
    var requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.icon_user_face)
        .error(R.drawable.icon_user_face)
        .fallback(R.drawable.icon_user_face)
    /**
     * Timestamp of the last row whose time label was made visible. initAdapter writes it, but the
     * five-minute check compares against the previous row instead.
     */
    private var lastShowTimeStamp = 0L
    /**
     * One navigation popup shared by all location rows. It is created on the first tap and
     * afterwards only receives the tapped message's coordinates.
     */
    private var selectNavPopupWindow2: SelectNavPopupWindow2? = null

    /**
     * Linear scan comparing msgID. A miss returns 0, the same result as a match on the first row,
     * so callers cannot tell the two apart. The argument is dereferenced with !! only once the
     * list is non-empty.
     */
    fun getPosition(v2TIMMessage: V2TIMMessage?): Int {
        for (x in 0 until data.size) {
            val timMessage: V2TIMMessage = data[x].getV2TIMMessage()
            if (timMessage.msgID == v2TIMMessage!!.msgID) return x
        }
        return 0
    }

    /**
     * Replaces the backing list outright and redraws every row. Pending download callbacks look
     * their message up again with indexOf and skip the refresh if it is no longer in the list.
     */
    @Suppress("INVISIBLE_SETTER")
    fun setList(objects: MutableList<IMMessage>) {
        this.data = objects
        notifyDataSetChanged()
    }

    fun setActivity(mActivity: Activity?) {
        this.mActivity = mActivity
    }

    fun setOnChartsItemClickListener(onChartsItemClickListener: OnChartsItemClickListener?) {
        this.onChartsItemClickListener = onChartsItemClickListener
    }

    init {

        // Items of type 1 use the left layout and type 0 uses the right one.
        addItemType(LEFTTVIEWTYPE, R.layout.item_chats_left)
        addItemType(RIGHTVIEWTYPE, R.layout.item_chats_right)
        // A long press on any of these child views goes to the base adapter's child long-click
        // listener. A tap on the image or the play button goes to its child click listener.
        addChildLongClickViewIds(
            R.id.itemSoundLayout,
            R.id.content_image_iv,
            R.id.rlMessageImage,
            R.id.textChat
        )
        addChildClickViewIds(R.id.content_image_iv, R.id.video_play_btn)
    }

    /**
     * Both view types bind the same way; only the inflated layout differs. The position comes from
     * data.indexOf, so it is the index of the first element equal to item.
     */
    override fun convert(holder: BaseViewHolder, item: IMMessage) {
        val si: Int = data.indexOf(item)
        //加载内容
        when (holder.itemViewType) {
            LEFTTVIEWTYPE -> initAdapter(
                holder, item, si
            )
            RIGHTVIEWTYPE -> {
                initAdapter(
                    holder, item, si
                )
            }
        }
    }

    /**
     * Builds one row from its message. The position must be a valid index into data, because the
     * time separator reads data[position - 1] and the sound and video handlers pass the position
     * on to notifyItemChanged.
     */
    fun initAdapter(holder: BaseViewHolder, timMessage: IMMessage, position: Int) {
        val v2TIMMessage: V2TIMMessage = timMessage.getV2TIMMessage()

        val imgFace = holder.itemView.findViewById<ImageView>(R.id.imgFace)
        val textChat = holder.itemView.findViewById<TextView>(R.id.textChat)
        val tvRead = holder.itemView.findViewById<TextView>(R.id.tvRead)
        val tvSoundDuration = holder.itemView.findViewById<TextView>(R.id.tvSoundDuration)
        val textLayout = holder.itemView.findViewById<LinearLayout>(R.id.textLayout)
        val itemSoundLayout = holder.itemView.findViewById<LinearLayout>(R.id.itemSoundLayout)
        val imgSoundSpinner = holder.itemView.findViewById<ImageView>(R.id.sound_spinner)
        val imgSendFail = holder.itemView.findViewById<ImageView>(R.id.imgSendFail)
        val imgSend = holder.itemView.findViewById<ImageView>(R.id.imgSend)

        //自定义
        val rlMessageLocation = holder.itemView.findViewById<LinearLayout>(R.id.rlMessageLocation)
        val tvLocationName = holder.itemView.findViewById<TextView>(R.id.tvLocationName)
        val tvLocationDetail = holder.itemView.findViewById<TextView>(R.id.tvLocationDetail)
        val mapViewLocation = holder.itemView.findViewById<TextureMapView>(R.id.mapViewLocation)

        //自定义文本
        val tipsLayout = holder.itemView.findViewById<LinearLayout>(R.id.tipsLayout)
        //图片消息
        val rlMessageImage = holder.itemView.findViewById<RelativeLayout>(R.id.rlMessageImage)
        val videoPlayBtn = holder.itemView.findViewById<ImageView>(R.id.video_play_btn)
        val contentImageIv = holder.itemView.findViewById<ImageView>(R.id.content_image_iv)
        val video_duration_tv = holder.itemView.findViewById<TextView>(R.id.video_duration_tv)

        //自定义
        val rlShopInfo = holder.itemView.findViewById<CardView>(R.id.rlShopInfo)
        val ivItemShopIcon = holder.itemView.findViewById<ImageView>(R.id.ivItemShopIcon)
        val ivItemShopName = holder.itemView.findViewById<TextView>(R.id.ivItemShopName)
        val ivItemShopAddress = holder.itemView.findViewById<TextView>(R.id.ivItemShopAddress)
        val ivItemBusinessTime = holder.itemView.findViewById<TextView>(R.id.ivItemBusinessTime)

        //共同
        val tipsTitle = holder.itemView.findViewById<TextView>(R.id.tipsTitle)
        val customMessage = holder.itemView.findViewById<TextView>(R.id.customMessage)

        // Holders are recycled, so every status view and content section is hidden first.
        // Otherwise a row would keep the previous message's content, and each branch below only
        // turns on what it needs.
        tvRead.visibility = View.GONE
        imgSendFail.visibility = View.GONE
        imgSend.visibility = View.GONE

        itemSoundLayout.visibility = View.GONE
        tipsLayout.visibility = View.GONE
        rlMessageLocation.visibility = View.GONE
        rlMessageImage.visibility = View.GONE
        textLayout.visibility = View.GONE
        rlShopInfo.visibility = View.GONE

        imgFace.visibility = View.VISIBLE
        // The sending indicator's background must be an AnimationDrawable, or this cast throws.
        // The animation runs only while the status is sending, and every other status stops it.
        val drawable: AnimationDrawable = imgSend.background as AnimationDrawable
        var isRevoked = false
        if (timMessage.status == IMMessage.MSG_STATUS_SENDING) {
            imgSend.visibility = View.VISIBLE
            drawable.start()
        } else if (timMessage.status == IMMessage.MSG_STATUS_SEND_SUCCESS) {
            imgSend.visibility = View.GONE
            drawable.stop()
        } else if (timMessage.status == IMMessage.MSG_STATUS_SEND_FAIL) {
            imgSend.visibility = View.GONE
            drawable.stop()
        } else if (timMessage.status == IMMessage.MSG_STATUS_REVOKE) {
            // Revoked messages are still bound like normal ones. The flag is applied at the end so
            // that the revoke notice overrides everything drawn in between.
            isRevoked = true
            imgSend.visibility = View.GONE
            drawable.stop()
        } else {
            imgSend.visibility = View.GONE
            drawable.stop()
        }
        // The first row always shows its time. Later rows show it only when they are more than 5 *
        // 60 = 300 timestamp units after the row before. For example, a previous row at 1000 shows
        // this label at 1301 and hides it at 1300.
        if (position == 0) {
            lastShowTimeStamp = v2TIMMessage.timestamp
            holder.itemView.findViewById<TextView>(R.id.tvMessageTime).visibility = View.VISIBLE
        } else {
            val timeLastmsg: V2TIMMessage = data[position - 1].getV2TIMMessage()
            if (v2TIMMessage.timestamp - timeLastmsg.timestamp > 5 * 60) {
                holder.itemView.findViewById<TextView>(R.id.tvMessageTime).visibility =
                    View.VISIBLE
                lastShowTimeStamp = v2TIMMessage.timestamp
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvMessageTime).visibility = View.GONE
            }
        }

        // The read label text is filled only for own messages; its visibility is decided later by
        // setReadAndFailShowing or performVideo.
        if (v2TIMMessage.isSelf) {
            if (v2TIMMessage.isPeerRead) tvRead.text = "已读" else tvRead.text = "未读"
        } else tvRead.text = ""

        holder.itemView.findViewById<TextView>(R.id.tvMessageTime).text =
            TimeToDataUtils.timeChatsStamp(v2TIMMessage.timestamp.toString())

        // A text message whose textElem is null still shows the bubble, keeping whatever text the
        // recycled view held.
        if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            textLayout.visibility = View.VISIBLE
            imgFace.visibility = View.VISIBLE
            if (v2TIMMessage.textElem != null) {
                val textElem: V2TIMTextElem = v2TIMMessage.textElem
                textChat.text = textElem.text
            }
            setReadAndFailShowing(timMessage, tvRead, imgSendFail)
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customElem = v2TIMMessage.customElem
            // The custom payload bytes are decoded as a string and parsed twice: first as
            // BaseCustomMessage only to read dataType, then as the bean for that type. An empty
            // payload, or a dataType that is empty or unknown, leaves every section hidden and
            // only the avatar showing.
            val str = String(customElem.data)
            if (!TextUtils.isEmpty(str)) {
                try {
                    val customMsg = GsonUtils.fromJson(
                        str, BaseCustomMessage::class.java
                    )
                    if (!TextUtils.isEmpty(customMsg.dataType)) {
                        if ("tips_info" == customMsg.dataType) {
                            // Tips rows are drawn without an avatar or read status. If the parsed
                            // content is empty the section is hidden again, so only the time label
                            // can remain.
                            tipsLayout.visibility = View.VISIBLE
                            imgFace.visibility = View.GONE
                            val msg = GsonUtils.fromJson(
                                str, MessageTipsBean::class.java
                            )
                            if (TextUtils.isEmpty(msg.content)) {
                                tipsLayout.visibility = View.GONE
                            }
                            tipsTitle.text = msg.tipsTitle
                            customMessage.text = msg.content

                        } else if ("location_info" == customMsg.dataType) {
                            setReadAndFailShowing(timMessage, tvRead, imgSendFail)
                            rlMessageLocation.visibility = View.VISIBLE
                            val locationMessage = GsonUtils.fromJson(
                                str, IMLocationMessage::class.java
                            )

                            tvLocationName.text = locationMessage.pointName
                            tvLocationDetail.text = locationMessage.addressStr

                            // The row click and the map click do the same thing. Each reuses or
                            // creates the shared popup with this message's coordinates and shows
                            // it at the bottom of mActivity's decor view, so setActivity should be
                            // called before rows are tapped.
                            rlMessageLocation.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (selectNavPopupWindow2 == null) {
                                        selectNavPopupWindow2 = SelectNavPopupWindow2(
                                            mActivity,
                                            locationMessage.latitude.toString(),
                                            locationMessage.longititude.toString()
                                        )
                                    } else {
                                        selectNavPopupWindow2!!.updateLatLon(
                                            locationMessage.latitude.toString(),
                                            locationMessage.longititude.toString()
                                        )
                                    }
                                    selectNavPopupWindow2!!.showAtLocation(
                                        mActivity?.window?.decorView,
                                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                                    )
                                }
                            })

                            // The map view takes touches itself, so it needs its own click
                            // listener. POI taps are not handled here and return false.
                            mapViewLocation.map.setOnMapClickListener(object :
                                BaiduMap.OnMapClickListener {
                                override fun onMapClick(latLng: LatLng) {
                                    if (selectNavPopupWindow2 == null) {
                                        selectNavPopupWindow2 = SelectNavPopupWindow2(
                                            mActivity,
                                            locationMessage.latitude.toString(),
                                            locationMessage.longititude.toString()
                                        )
                                    } else {
                                        selectNavPopupWindow2!!.updateLatLon(
                                            locationMessage.latitude.toString(),
                                            locationMessage.longititude.toString()
                                        )
                                    }
                                    selectNavPopupWindow2!!.showAtLocation(
                                        mActivity?.window?.decorView,
                                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                                    )
                                }

                                override fun onMapPoiClick(mapPoi: MapPoi): Boolean {
                                    return false
                                }
                            })
                            // The map is configured after the listeners so that its clear and
                            // status updates apply to the map these listeners were set on.
                            perFormLocation(mapViewLocation, locationMessage)
                        } else if ("shop_info" == customMsg.dataType) {
                            setReadAndFailShowing(timMessage, tvRead, imgSendFail)
                            rlShopInfo.visibility = View.VISIBLE
                            // Shop rows share the read and fail handling of the other outgoing
                            // content types. The icon is loaded with a 10-unit corner, like the
                            // image previews.
                            val ll: IMShopsMessage = GsonUtils.fromJson(
                                str, IMShopsMessage::class.java
                            )
                            ivItemShopName.text = ll.getShopName()
                            ivItemShopAddress.text = ll.getAddress()
                            ivItemBusinessTime.text = ll.getBusinessTime()
                            // The shop's business id is handed to mainShopClickCallBack when one
                            // is set; with none set the click does nothing.
                            rlShopInfo.setOnClickListener {
                                mainShopClickCallBack?.mainShopClickCallBack(ll.getBusinessId())
                            }
                            GlideEngine.loadCornerImage(ivItemShopIcon, ll.getBusinessImage(), null, 10f)
                        }
                    }
                } catch (e: Exception) {
                    // An exception while parsing or filling the custom content hides the avatar
                    // and time label. Any section already made visible before the exception stays
                    // visible.
                    imgFace.visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tvMessageTime).visibility = View.GONE
                }
            }
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) { //图片消息元素
            // The play button and duration belong to the shared media layout. They are hidden here
            // so an image row never shows video controls left over from a recycled video row.
            rlMessageImage.visibility = View.VISIBLE
            videoPlayBtn.setVisibility(View.GONE)
            video_duration_tv.setVisibility(View.GONE)
            perFormImage(
                timMessage,
                position,
                contentImageIv,
                tvRead,
                imgSendFail,
                holder
            )
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) { //语音消息元素
            // Voice rows use the shared read and fail rule, and the bubble width grows with the
            // recording length.
            setReadAndFailShowing(timMessage, tvRead, imgSendFail)
            textLayout.visibility = View.GONE
            itemSoundLayout.visibility = View.VISIBLE
            imgFace.visibility = View.VISIBLE
            val soundElem: V2TIMSoundElem = v2TIMMessage.soundElem
            tvSoundDuration.text = "${soundElem.duration}" + "″"
            // Each second adds 6 dp. For example, at density 2 a 10-second clip is 120 + 120 = 240
            // px wide. A 30-second clip would be 120 + 360 = 480 px, which is clipped to the 400
            // px maximum, so clips of about 24 seconds or more all share the maximum width.
            var soundWidth: Int = v2TIMMessage.soundElem.duration
            soundWidth *= 6
            val params: ViewGroup.LayoutParams = itemSoundLayout.layoutParams
            params.width = AUDIO_MIN_WIDTH + getPxByDp(soundWidth)
            if (params.width > AUDIO_MAX_WIDTH) {
                params.width = AUDIO_MAX_WIDTH
            }
            itemSoundLayout.layoutParams = params
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) { //视频消息元素
            // Video rows reuse the image layout, with the play button and duration made visible.
            rlMessageImage.visibility = View.VISIBLE
            videoPlayBtn.visibility = View.VISIBLE
            video_duration_tv.visibility = View.VISIBLE
            performVideo(
                timMessage,
                position,
                contentImageIv,
                video_duration_tv,
                imgSendFail,
                videoPlayBtn,
                tvRead
            )
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) { //文件消息元素
            textChat.text = "文件消息"
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) { //地理位置消息元素
            textChat.text = "地理消息"
            if (v2TIMMessage.locationElem != null) {
                val locationElem: V2TIMLocationElem = v2TIMMessage.locationElem
                locationElem.desc
            }
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) { //表情消息元素
            textChat.text = "表情消息"
        } else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            textChat.text = "没有元素"
        }

        // The avatar is loaded for every row, including rows whose avatar was hidden above. The
        // rounded transform is applied on top of requestOptions.
        Glide.with(TUIKit.getAppContext()).load(v2TIMMessage.faceUrl).apply(requestOptions)
            .transform(GlideRoundTransform(TUIKit.getAppContext(), DEFAULT_RADIUS)).into(imgFace)
        // Set on every bind, but it can only be tapped on sound rows because the layout is hidden
        // otherwise. Own messages play from the local recording path while that file exists.
        // Otherwise, and for received messages, the file is looked up by uuid in soundFile and
        // downloaded there first if missing.
        itemSoundLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val uuidSoundPath: String = soundFile.path + File.separator +
                        v2TIMMessage.soundElem.uuid

                if (v2TIMMessage.isSelf) {
                    val url = v2TIMMessage.soundElem.path
                    if (!File(url).exists()) {
                        downloadSound(uuidSoundPath, v2TIMMessage, position, timMessage)
                    } else {
                        downloadSound(v2TIMMessage.soundElem.path, v2TIMMessage, position, timMessage)
                    }
                } else {
                    downloadSound(uuidSoundPath, v2TIMMessage, position, timMessage)
                }
            }
        })
        // isPaySound marks the one row that updateSound has set as playing. Stopping also resets
        // the animation to frame 0, so a recycled or finished row shows the idle icon.
        val soundSpinner: AnimationDrawable = imgSoundSpinner.background as AnimationDrawable
        if (timMessage.isPaySound) {
            soundSpinner.start()
        } else {
            soundSpinner.stop()
            soundSpinner.selectDrawable(0)
        }
        // Requires setOnChartsItemClickListener to be called before a user taps the fail icon, or
        // the !! throws.
        imgSendFail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChartsItemClickListener!!.onChartsFailItemListener(v2TIMMessage)
            }
        })

        // The time label is reused as the revoke notice, with larger text, and the whole message
        // layout and avatar are hidden. The else branch restores the layout and the smaller size,
        // because a recycled holder may have come from a revoked row.
        if (isRevoked) {
            holder.itemView.findViewById<TextView>(R.id.tvMessageTime).visibility = View.VISIBLE

            if (v2TIMMessage.isSelf)
                holder.itemView.findViewById<TextView>(R.id.tvMessageTime).text =
                    "您撤回了一条消息"
            else
                holder.itemView.findViewById<TextView>(R.id.tvMessageTime).text =
                    "对方撤回了一条消息"
            holder.itemView.findViewById<TextView>(R.id.tvMessageTime).textSize = 13f
            val itemLayout = holder.itemView.findViewById<LinearLayout>(R.id.itemLayout)
            itemLayout.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgFace).visibility = View.GONE
        } else {

            val itemLayout = holder.itemView.findViewById<LinearLayout>(R.id.itemLayout)
            itemLayout.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvMessageTime).textSize = 11f
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 60 dp at density
     * 2.75 gives 165 + 0.5 = 165.5, which becomes 165.
     */
    fun getPxByDp(dp: Int): Int {
        val density: Float = TUIKit.getAppContext().getResources().getDisplayMetrics().density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Plays at once when the file is already on disk. Otherwise it downloads to that same path and
     * plays on success. Errors and progress are ignored, so a failed download plays nothing and
     * leaves the spinner unchanged.
     */
    fun downloadSound(
        soundFilePath: String, v2TIMMessage: V2TIMMessage, position: Int, timMessage: IMMessage
    ) {
        if (File(soundFilePath).exists()) {
            playSound(soundFilePath, v2TIMMessage, position, timMessage)
            return
        }
        v2TIMMessage.soundElem.downloadSound(
            soundFilePath, object : V2TIMDownloadCallback {
                override fun onSuccess() {
                    playSound(soundFilePath, v2TIMMessage, position, timMessage)
                }

                override fun onError(code: Int, desc: String?) {}
                override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {}
            })
    }

    /**
     * Only own messages with a failed or successful status change anything here. Other statuses
     * keep the GONE set at the top of initAdapter, and received messages never show the read
     * label.
     */
    private fun setReadAndFailShowing(message: IMMessage, tvRead: TextView, imgSendFail: ImageView) {
        if (message.isSelf) {
            if (message.status == IMMessage.MSG_STATUS_SEND_FAIL) {
                tvRead.visibility = View.GONE
                imgSendFail.visibility = View.VISIBLE
            } else if (message.status == IMMessage.MSG_STATUS_SEND_SUCCESS) {
                tvRead.visibility = View.VISIBLE
                imgSendFail.visibility = View.GONE
            }
        } else {
            tvRead.visibility = View.GONE
        }
    }

    /**
     * Works as a toggle. The row's playing flag is flipped through updateSound first. Then, if the
     * shared player is busy, it is stopped; otherwise this file starts and the row is marked idle
     * again on completion.
     */
    fun playSound(
        soundFilePath: String, v2TIMMessage: V2TIMMessage, position: Int, timMessage: IMMessage
    ) {
        v2TIMMessage.localCustomInt = 1001
        updateSound(position, !timMessage.isPaySound)
        val audioPlayer: AudioPlayer = AudioPlayer.getInstance()
        if (audioPlayer.isPlaying) {
            AudioPlayer.getInstance().stopPlay()
        } else {
            AudioPlayer.getInstance().startPlay(soundFilePath, object : AudioPlayer.Callback {
                override fun onCompletion(success: Boolean?) {
                    updateSound(position, false)
                }
            })
        }
    }

    fun getLastPosition(): Int {
        return lastPosition
    }

    fun setLastPosition(lastPosition: Int): Unit {
        this.lastPosition = lastPosition
    }

    /**
     * Only one row can be marked playing. For example, with row 3 playing, a tap on row 5 sets row
     * 5 to true and every other row to false. It then refreshes rows 3 and 5 and records 5 as
     * lastPosition.
     */
    fun updateSound(position: Int, isPaySound: Boolean) {
        for (i in 0 until data.size) {
            if (position == i) data[i].isPaySound = isPaySound
            else data[i].isPaySound = false
        }
        notifyItemChanged(lastPosition)
        notifyItemChanged(position)
        lastPosition = position
    }

    /**
     * The cast requires the backing list to be an ArrayList, or it throws ClassCastException; the
     * returned list is the adapter's own list, not a copy.
     */
    fun getMessageList(): ArrayList<IMMessage> {
        return data as ArrayList<IMMessage>
    }

    /**
     * Turns the map into a static preview: zoom controls and scroll and zoom gestures are off.
     * clear removes the marker left by a recycled row before the new one is placed.
     */
    fun perFormLocation(
        mapViewLocation: TextureMapView, imLocationMessage: IMLocationMessage
    ) {
        mapViewLocation.showZoomControls(false)
        BaiduMapUtils.removeView(mapViewLocation)

        val mBaiduMap: BaiduMap = mapViewLocation.map
        val uiSettings1 = mBaiduMap.uiSettings
        uiSettings1.setScrollGesturesEnabled(false)
        val uiSettings = mBaiduMap.uiSettings
        uiSettings.isZoomGesturesEnabled = false
        mBaiduMap.clear()
        val mapStatus: MapStatus
        // A zoomMap of 0 means none was sent, so level 12 is used. For example, a message with
        // zoomMap 16.5 opens at 16.5.
        if (imLocationMessage.zoomMap != 0.0f) mapStatus =
            MapStatus.Builder().zoom(imLocationMessage.zoomMap).build()
        else mapStatus = MapStatus.Builder().zoom(12f).build()
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
        val latLng = LatLng(imLocationMessage.latitude, imLocationMessage.longititude)

        // The marker is placed first, then the map is centred on the same point with a second
        // status update.
        BaiduMapUtils.setMapPoint(latLng, R.mipmap.ic_map_location_choose, mBaiduMap) //设置中心点
        mBaiduMap.setMapStatus(
            MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().target(latLng).build()
            )
        )
    }

    /**
     * Loads an image preview from msg.dataPath, or downloads its thumbnail so a later rebind can
     * load it from there.
     */
    fun perFormImage(msg: IMMessage, position: Int, contentImage: ImageView, tvRead: TextView, imgSendFail: ImageView, holder: BaseViewHolder) {

        // The size is set before the data check, so even a message without an image element gets a
        // correctly sized, empty preview.
        val params = contentImage.layoutParams
        contentImage.layoutParams = getImageParams(params, msg)
        resetParentLayout(contentImage)
        val v2TIMMessage: V2TIMMessage = msg.getV2TIMMessage()
        if (v2TIMMessage.getImageElem() == null) {
            ToastUtil.toastShortMessage("图片数据有误")
            return
        }
        setReadAndFailShowing(msg, tvRead, imgSendFail)
        val images: List<V2TIMImageElem.V2TIMImage> = v2TIMMessage.imageElem.getImageList()

        // dataPath is filled by a finished thumbnail download, and once it is set no download is
        // started.
        if (!TextUtils.isEmpty(msg.dataPath))
            GlideEngine.loadCornerImage(contentImage, msg.dataPath, null, 10f)
        else {
            // The return inside forEach leaves perFormImage itself, so at most one thumbnail per
            // message is requested, and only the first of type THUMB.
            images.forEach { image: V2TIMImageElem.V2TIMImage ->
                if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                    // Checking and adding the uuid in one synchronized block stops two binds of
                    // the same row from both starting a download.
                    synchronized(downloadEles) {
                        // already downloading this thumbnail
                        if (downloadEles.contains(image.uuid)) {
                            return
                        }
                        downloadEles.add(image.uuid)
                    }
                    val imagePath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.uuid
                    image.downloadImage(imagePath, object : V2TIMDownloadCallback {
                        // The message is looked up again instead of using the captured position,
                        // because rows may have moved while downloading. A message no longer in
                        // the list is skipped.
                        override fun onSuccess() {
                            downloadEles.remove(image.uuid)
                            msg.dataPath = imagePath
                            val index = data.indexOf(msg)
                            if (index >= 0) notifyItemChanged(index)
                        }

                        override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {}
                        override fun onError(code: Int, desc: String) {
                            downloadEles.remove(image.uuid)
                        }
                    })
                    return
                }
            }

        }
    }

    fun setLongClickChats(mItemLongClickListener: OnItemLongClickListenerChats) {
        this.mItemLongClickListener = mItemLongClickListener
    }

    fun getMItemLongClickListener(): OnItemLongClickListenerChats? {
        return mItemLongClickListener
    }

    fun setMItemLongClickListener(mItemLongClickListener: OnItemLongClickListenerChats?) {
        this.mItemLongClickListener = mItemLongClickListener
    }

    /**
     * Fits the longer side to 540 px and scales the other, multiplying before the integer
     * division. For example, 1080 x 720 becomes 540 x 360, and 720 x 1280 becomes 303 x 540. If
     * either source side is 0, the params come back unchanged.
     */
    private fun getImageParams(
        params: ViewGroup.LayoutParams, msg: IMMessage): ViewGroup.LayoutParams {
        if (msg.imgWidth != 0 && msg.imgHeight != 0) {
            if (msg.imgWidth > msg.imgHeight) {
                params.width = DEFAULT_MAX_SIZE
                params.height = DEFAULT_MAX_SIZE * msg.imgHeight / msg.imgWidth
            } else {
                params.width = DEFAULT_MAX_SIZE * msg.imgWidth / msg.imgHeight
                params.height = DEFAULT_MAX_SIZE
            }
        }
        return params
    }

    /**
     * The adapter only stores this listener, through setLongClickChats or
     * setMItemLongClickListener, which write the same field, and returns it from
     * getMItemLongClickListener.
     */
    interface OnItemLongClickListenerChats {
        fun onItemLongClick(holder: BaseViewHolder?, position: Int, id: Long): Boolean
    }

    /**
     * Requires the image's grandparent to be a LinearLayout, or the cast throws. The padding
     * values are raw pixels.
     */
    private fun resetParentLayout(contentImage: ImageView) {
        val parentLayout = contentImage.parent.parent as LinearLayout
        parentLayout.setPadding(17, 0, 13, 0)
    }

    /**
     * Sizes the preview, loads or downloads the video snapshot, writes the duration label, and
     * sets the fail and read indicators.
     */
    private fun performVideo(
        msg: IMMessage, position: Int, contentImage: ImageView, textDur: TextView, statusImage: ImageView, videoPlayBtn: ImageView, tvRead: TextView
    ) {
        val params = contentImage.layoutParams
        contentImage.layoutParams = getImageParams(params, msg)
        resetParentLayout(contentImage)

        val v2TIMMessage = msg.getV2TIMMessage()
        val elemType = v2TIMMessage.elemType
        // The size and padding are applied before this check, so a non-video message still gets
        // the preview size.
        if (elemType != V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            return
        }
        val videoElem = v2TIMMessage.videoElem
        if (!TextUtils.isEmpty(msg.dataPath))
            GlideEngine.loadCornerImage(contentImage, msg.dataPath, null, 10f)
        else {
            // Unlike perFormImage, the uuid is only recorded here: the snapshot download starts on
            // every bind while dataPath is empty.
            synchronized(downloadEles) {
                if (!downloadEles.contains(videoElem.snapshotUUID)) {
                    downloadEles.add(videoElem.snapshotUUID)
                }
            }
            val snapshotPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + videoElem.snapshotUUID
            videoElem.downloadSnapshot(snapshotPath, object : V2TIMDownloadCallback {
                override fun onSuccess() {
                    downloadEles.remove(videoElem.snapshotUUID)
                    // On success the snapshot path becomes dataPath, so the rebind triggered here
                    // loads it without another download.
                    msg.dataPath = snapshotPath
                    val index = data.indexOf(msg)
                    if (index >= 0) notifyItemChanged(index)
                }

                override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {}
                override fun onError(code: Int, desc: String) {
                    downloadEles.remove(videoElem.snapshotUUID)
                }
            })
        }
        val duration = (videoElem.duration / 60).toString().padStart(2, '0') + ":" +
                (videoElem.duration % 60).toString().padStart(2, '0')
        // Minutes and seconds are each padded to two digits. For example, 7 becomes 00:07 and 75
        // becomes 01:15.
        textDur.text = duration

        val videoPath = TUIKitConstants.VIDEO_DOWNLOAD_DIR + videoElem.videoUUID
        val videoFile = File(videoPath)
        // Status 2 shows the read label only on own messages. Status 1 hides both indicators only
        // once the video file exists locally. Status 3 shows the fail icon, as does status 6 while
        // the video file is not complete.
        if (msg.status == 6 && (!videoFile.exists() || videoElem.videoSize != videoFile.length())) {
            statusImage.visibility = View.VISIBLE
            tvRead.visibility = View.GONE
        } else if (v2TIMMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            statusImage.visibility = View.GONE
            if (v2TIMMessage.isSelf) {
                tvRead.visibility = View.VISIBLE
            } else {
                tvRead.visibility = View.GONE
            }
        } else if (videoFile.exists() && v2TIMMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
            statusImage.visibility = View.GONE
            tvRead.visibility = View.GONE
        } else if (v2TIMMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            statusImage.visibility = View.VISIBLE
            tvRead.visibility = View.GONE
        }
    }

    /**
     * Plays at once when the local video file exists with the expected size. Otherwise it
     * downloads first and plays when the download finishes. mClicking stays set until one of those
     * paths clears it, so rapid taps open the player only once.
     */
    fun videoClick(msg: IMMessage, position: Int, imgSendFail: ImageView) {
        if (mClicking) return
        mClicking = true
        val v2TIMMessage = msg.getV2TIMMessage()
        val timVideoElem = v2TIMMessage.videoElem
        val videoPath = TUIKitConstants.VIDEO_DOWNLOAD_DIR + timVideoElem.videoUUID
        val videoFile = File(videoPath)
        // A file whose length differs from videoSize counts as incomplete and is downloaded again
        // over the same path.
        if (!videoFile.exists() || timVideoElem.videoSize != videoFile.length()) {
            getVideo(
                timVideoElem, videoPath, msg, true, position, imgSendFail
            )
        } else {
            play(msg, imgSendFail)
            // The delay keeps taps within 200 ms of starting playback from opening a second
            // player.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    mClicking = false
                }
            }, 200)
        }
    }

    /**
     * Downloads the video file to videoPath. On success the row is refreshed and, when autoPlay is
     * set, the player opens. On failure a toast shows the code and description.
     */
    private fun getVideo(
        videoElem: V2TIMVideoElem, videoPath: String, msg: IMMessage, autoPlay: Boolean, position: Int, statusImage: ImageView
    ) {
        videoElem.downloadVideo(
            videoPath, object : V2TIMDownloadCallback {
                override fun onSuccess() {
                    notifyItemChanged(position)
                    if (autoPlay) {
                        play(msg, statusImage)
                    }
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            mClicking = false
                        }
                    }, 200)
                }

                override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {}
                override fun onError(code: Int, desc: String) {
                    ToastUtil.toastLongMessage(
                        TUIKit.getAppContext().getString(R.string.download_file_error) + code + "=" + desc
                    )
                    // Status 6 is what performVideo checks when showing the fail icon while the
                    // file is incomplete. The flag is cleared at once, so the user can tap again
                    // to retry.
                    msg.status = 6
                    statusImage.visibility = View.VISIBLE
                    notifyItemChanged(position)
                    mClicking = false
                }
            })
    }

    /**
     * The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     * The snapshot path and the video uri come from the message.
     */
    internal fun play(msg: IMMessage, statusImage: ImageView) {
        statusImage.visibility = View.GONE
        val intent = Intent(TUIKit.getAppContext(), VideoViewActivity::class.java)
        intent.putExtra("camera_image_path", msg.dataPath)
        intent.putExtra("camera_video_path", msg.dataUri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TUIKit.getAppContext().startActivity(intent)
    }

    /**
     * Receives the business id when a shop card is tapped; while it is null, shop taps do nothing.
     */
    var mainShopClickCallBack: MainShopClickCallBack? = null

    fun setMainShopClickCallBackListener(mainShopClickCallBack: MainShopClickCallBack) {
        this.mainShopClickCallBack = mainShopClickCallBack
    }

    /**
     * Called with the message whose fail icon was tapped; initAdapter requires it to be set.
     */
    interface OnChartsItemClickListener {
        fun onChartsFailItemListener(v2TIMMessage: V2TIMMessage?)
    }
}
