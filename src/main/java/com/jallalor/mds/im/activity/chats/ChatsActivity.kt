/*
 * Runs a one-to-one chat screen on the Tencent IM SDK. It loads and pages C2C history, shows new
 * messages from the peer, and sends text, emoji, image and video messages through ChatsPresenter,
 * which reports back through the IChatsView callbacks. Intent extras set the peer, and CLIENT_NUM
 * picks a branch: one loads business info into the title bar through ImShopsInfoPresenter, the
 * other shows an order card with a countdown. ImChatsServerPresenter supplies common words and the
 * tips call that precedes each send. updateInput switches the bottom panels, and hasClick,
 * isShowCommon, isShowMore and isSpeak record which panel is open.
 */
package com.jallalor.mds.im.activity.chats

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hedgehog.ratingbar.RatingBar
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.mds.im.IView.IChatsView
import com.jallalor.mds.im.R
import com.jallalor.mds.im.adapter.ChatsAdapter
import com.jallalor.mds.im.adapter.CommonWordsAdapter
import com.jallalor.mds.im.bean.BiddingOrderBase
import com.jallalor.mds.im.bean.BusinessInfo
import com.jallalor.mds.im.bean.CommonsBean
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.mds.im.bean.RepairInfoDto
import com.jallalor.mds.im.bean.SendMessage
import com.jallalor.mds.im.bean.TipsBean
import com.jallalor.mds.im.bean.VehicleInfoDto
import com.jallalor.mds.im.bean.qd.ImOrderInfo
import com.jallalor.mds.im.bean.qd.MaintainInfoDto
import com.jallalor.mds.im.bean.shop.IMBusinessInfo
import com.jallalor.mds.im.dialog.MessageTipsDialog
import com.jallalor.mds.im.dialog.SureOnClick
import com.jallalor.mds.im.eventbus.IMEvenTag
import com.jallalor.mds.im.fragment.ImEmojiconGridFragment
import com.jallalor.mds.im.fragment.ImEmojiconsFragment
import com.jallalor.mds.im.helper.imagepicker.ImagePickerHelper
import com.jallalor.mds.im.helper.imagepicker.ImagePickerLocalMedia
import com.jallalor.mds.im.interfaceclass.MainShopClickCallBack
import com.jallalor.mds.im.presenter.ChatsPresenter
import com.jallalor.mds.im.presenter.ChatsServerContract
import com.jallalor.mds.im.presenter.CommonOrderPresenterIm
import com.jallalor.mds.im.presenter.ImChatsServerPresenter
import com.jallalor.mds.im.presenter.ImShopsInfoContract
import com.jallalor.mds.im.presenter.ImShopsInfoPresenter
import com.jallalor.mds.im.utils.AnimationUtil
import com.jallalor.mds.im.utils.BindUtils
import com.jallalor.mds.im.utils.CommonUtils
import com.jallalor.mds.im.utils.EditUtils
import com.jallalor.mds.im.utils.GlideRoundTransform
import com.jallalor.mds.im.utils.GlideUtils
import com.jallalor.mds.im.utils.permissionmanager.PermissionHelper
import com.jallalor.mds.im.utils.permissionmanager.PermissionInterface
import com.jallalor.mds.im.views.ImJbtRefreshLayout
import com.jallalor.mds.im.views.InputBottomView
import com.jallalor.mds.im.views.XLinearLayoutManager
import com.jallalor.permissionutils.JBTPermissionUtils
import com.jallalor.permissionutils.listener.PermissionListener
import com.jallalor.utils.gson.GsonUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import com.tencent.qcloud.tim.uikit.utils.NetWorkUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.emoji.Emojicon
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.WeakHashMap

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus

/**
 * Implements several view contracts so that ChatsPresenter, ImChatsServerPresenter,
 * ImShopsInfoPresenter, the emoji fragments, PermissionHelper and ChatsAdapter can all call back
 * into this activity.
 */
class ChatsActivity : AppCompatActivity(), IChatsView,
    ImEmojiconGridFragment.OnEmojiconClickedListener, ImEmojiconsFragment.OnEmojiconBackspaceClickedListener,
    PermissionInterface, ChatsServerContract.View, MainShopClickCallBack,ImShopsInfoContract.View{


    /**
     * Built in onCreate around mV2IMMessageList. Most later calls use it with !!, so it must exist
     * before any presenter callback arrives.
     */
    private var chatsAdapter: ChatsAdapter? = null
    /**
     * Created in onCreate with this activity as its view. Its results come back through the
     * IChatsView overrides below, such as getC2CHistoryMessageList, startSendMessage and
     * sendSuccess.
     */
    var chatsPresenter: ChatsPresenter? = null
    var commonWordsAdapter: CommonWordsAdapter? = null
    /**
     * Set to this activity at the start of onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private var permissionHelper: PermissionHelper? = null
    /**
     * True while the emoji panel is taken to be open. Only the TAG_EMOJICON branch of updateInput
     * sets it to true, the other panels reset it to false, and onBackPressed reads it to decide
     * whether back closes the panel or leaves the screen.
     */
    var hasClick: Boolean = false
    /**
     * The four TAG values are the input modes that updateInput compares against. The click
     * listeners on the voice, face, common-words and more buttons pass them in.
     */
    var TAG_SOUND: Int = 0
    var TAG_EMOJICON: Int = 1
    var TAG_COMMON: Int = 2
    var TAG_MORE: Int = 3
    /**
     * The request code that onActivityResult accepts. Results with any other code are ignored
     * there.
     */
    val REQ_ALBUM = 1086
    /**
     * Read from the "guid" extra. The "019021" branch passes it with !! to the first-chat, tips
     * and common-word calls, so it must be present for that branch.
     */
    var guid: String? = null
    /**
     * Confirmation dialog for resending a failed message. Its sure callback is attached in
     * initListener, and chatsListener shows it.
     */
    var messageTipsDialog: MessageTipsDialog? = null
    /**
     * The message list handed to ChatsAdapter at construction and again through setList. History
     * loads, received messages and revokes change it directly and then notify the adapter.
     */
    val mV2IMMessageList: MutableList<IMMessage> = ArrayList()
    var mStartRecordY:Float = 0f
    /**
     * Created on first use in countDownTimer. It holds the running order countdown so that a new
     * call can cancel the old timer and onDestroy can cancel all of them.
     */
    private var countDownCounters: SparseArray<CountDownTimer>? = null

    //显示表情与隐藏表情动画
    var mHiddenAction : TranslateAnimation = AnimationUtil.moveToViewBottom()
    /**
     * Both animations only change the emojicons container's visibility in their end listeners, set
     * up in emojiconsListener. Hiding therefore sets GONE only after the slide-out ends, and
     * showing sets VISIBLE after the slide-in ends.
     */
    var mShowAction : TranslateAnimation = AnimationUtil.moveToViewLocation()

    //是否录音或者触屏录音标识符
    private var isSpeak:Boolean = false
    var mAudioCom:Boolean = false
    var mAudioCancel:Boolean = false
    /**
     * Default for fromOri when the intent has no "fromOri" extra. setOrderInfo compares fromOri
     * with QD_FROM_MESSAGE to decide whether the bidding action button is enabled.
     */
    private var FROM_AUTO : Int = 0
    private var fromOri : Int = FROM_AUTO
    var isSmoothToEnd:Boolean = true
    var gpsBid:String ?= null
    /**
     * Filled by setOrderInfo from the "order" JSON. The rightLayout click and getSendMessage read
     * it with safe calls, so a missing order gives null fields rather than a crash there.
     */
    var biddingOrderBase : BiddingOrderBase?= null
    //是否显示常用语、更多面板
    var isShowCommon:Boolean = false
    /**
     * Open state of the more panel, toggled in the TAG_MORE branch and reset by the other
     * branches. isShowCommon plays the same role for the common-words list.
     */
    var isShowMore:Boolean = false
    var userName: String ?= null
    var userId: String ?= null
    /**
     * Rebuilt by addCommonWords as a fixed header entry, then commonWordsBaseList (server base
     * words marked isBaseCommonWord), then commonWordsList (the user's own words).
     */
    val commonWordsAllList = ArrayList<CommonsBean>()
    val commonWordsBaseList = ArrayList<CommonsBean>()
    val commonWordsList = ArrayList<CommonsBean>()
    /**
     * Starts as a non-null TipsBean. getTips replaces it with whatever the server returns, and
     * getTipsBean hands it to the presenter with !!.
     */
    private var mTipsBean: TipsBean? = TipsBean()
    /**
     * Set when the user taps a failed message's status in the adapter. The resend dialog's sure
     * callback reads it to remove that row and send the message again.
     */
    var failSendV2TIMMessage : V2TIMMessage? = null
    var imShopsInfoPresenter :ImShopsInfoPresenter ?= null
    /**
     * Business info for the "019022" branch, stored by getBusinessResult. The rightLayout click
     * dials its tel, or shows a failure toast while it is still null.
     */
    var mBusinessInfoBid :IMBusinessInfo ?= null
    var imChatsServerPresenter :ImChatsServerPresenter ?= null
    var appointTime : String?= null
    /**
     * Read from the "client_id" extra. Only the two literal values compared throughout this class
     * start branch-specific work, and any other value or null runs neither branch.
     */
    var CLIENT_NUM :String ?= null
    var usernameBid :String ?= null
    /**
     * Compared with "Repair" and "Maintain" to choose the order JSON type in setOrderInfo and the
     * fields filled in getSendMessage. Other values, including null, match neither.
     */
    var orderType :String ?= null
    var commonOrderPresenter :CommonOrderPresenterIm ?= null
    var mBusinessInfo:BusinessInfo? = null
    var activity: Void? = null
    private var refreshLayout: ImJbtRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Order of steps: bind the list views, request storage permissions, read the intent extras,
     * mark the conversation read, start listening, request history, then build the adapter and
     * listeners. The last step starts the branch-specific server calls chosen by CLIENT_NUM.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        context = this
        recyclerView = findViewById(R.id.chatsRecyclerView)
        // With no item animator, the frequent notifyDataSetChanged and notifyItemChanged calls
        // redraw rows without change animations.
        recyclerView?.itemAnimator = null
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView!!.setLayoutManager(XLinearLayoutManager(context))
        permissionHelper = PermissionHelper(this,this)
        messageTipsDialog = MessageTipsDialog(context,this@ChatsActivity,"确定重发该信息吗？")
        // Asks for the permissions from getPermissions under the code from
        // getPermissionsRequestCode. The result callbacks below are empty, so a denial does not
        // stop this screen.
        permissionHelper!!.requestPermissions()
        //让EditText不获取焦点
        this.findViewById<EmojiconEditText>(R.id.edit_sendText).clearFocus()
        chatsPresenter = ChatsPresenter(this)
        userId = intent.getStringExtra("userId")
        userName = intent.getStringExtra("userName")
        val orderStr = intent.getStringExtra("order")
        orderType = intent.getStringExtra("orderType")
        guid= intent.getStringExtra("guid")
        usernameBid = intent.getStringExtra("usernameBid")
        CLIENT_NUM= intent.getStringExtra("client_id")
        val businessInfoJson = intent.getStringExtra("BusinessInfo")
        val gpsExtra = intent.getStringExtra("gpsBid")
        fromOri = intent.getIntExtra("fromOri",FROM_AUTO)
        mBusinessInfo = GsonUtils.fromJson(businessInfoJson, BusinessInfo::class.java)
        chatsPresenter!!.setTitle(userName)
        //未读消息置为已读
        chatsPresenter!!.asReadMessage(userId)
        //消息监听
        chatsPresenter!!.addAdvancedMsgListener()
        //获取会话的消息数据
        chatsPresenter!!.getC2CHistoryMessageList(userId, null, false)
        chatsAdapter = ChatsAdapter(mV2IMMessageList)
        chatsAdapter?.setMainShopClickCallBackListener(this)
        chatsAdapter?.setActivity(this)
        // Row long-clicks go to CommonsItemLongClickListener, which is built with this activity.
        chatsAdapter?.setOnItemChildLongClickListener(CommonsItemLongClickListener(this))
        chatsAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            // Handles taps on a row's image area and on its video play button. i is the adapter
            // position, used to index mV2IMMessageList directly.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                if (view.id == R.id.content_image_iv){
                    val list = mV2IMMessageList
                    val iMessage = mV2IMMessageList[i]
                    var v2TIMMessage = iMessage.v2TIMMessage
                    if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                        if (v2TIMMessage.imageElem == null){
                            ToastUtil.toastShortMessage("图片数据有误")
                        }else{
                            //图片显示
                            val imageList = v2TIMMessage.imageElem.imageList
                            // Looks for the first origin-type entry in the image list and stores
                            // it in the static PhotoViewActivity.mCurrentOriginalImage before the
                            // viewer opens. The loop stops at the first match.
                            for (index in 0 until imageList.size) {
                                val imageInfo = imageList[index]
                                if (imageInfo.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                    PhotoViewActivity.mCurrentOriginalImage = imageInfo
                                    break
                                }
                            }
                            val intent = Intent(TUIKit.getAppContext(), PhotoViewActivity::class.java)
                            // The activity is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("image_data", iMessage.dataPath)
                            intent.putExtra("self_message", v2TIMMessage.isSelf)
                            TUIKit.getAppContext().startActivity(intent)
                        }
                    }else if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO){
                        // findViewByPosition returns null when the row is not laid out. In that
                        // case, or when the row has no imgSendFail view, the tap does nothing;
                        // otherwise ChatsAdapter.videoClick handles playback with that view.
                        val itemView1 = recyclerView?.layoutManager?.findViewByPosition(i)
                        val img = itemView1?.findViewById(R.id.imgSendFail) as ImageView?
                        if (img!=null) {
                            chatsAdapter?.videoClick(iMessage,i,img)
                        }
                    }
                }else if (view.id == R.id.video_play_btn){//播放按钮点击
                    val list = mV2IMMessageList
                    val iMessage = mV2IMMessageList[i]
                    var v2TIMMessage = iMessage.v2TIMMessage
                    if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO){
                        val itemView1 = recyclerView?.layoutManager?.findViewByPosition(i)
                        val img = itemView1?.findViewById(R.id.imgSendFail) as ImageView?
                        if (img!=null) {
                            chatsAdapter?.videoClick(iMessage,i,img)
                        }
                    }
                }
            }
        })
        recyclerView!!.addItemDecoration(ChatsItemDecoration())
        recyclerView!!.adapter = chatsAdapter
        chatsAdapter!!.notifyDataSetChanged()

        // Load-more is turned off, so older history only comes in through the pull-down refresh
        // listener set in initListener.
        refreshLayout!!.setEnableLoadMore(false)

        // Puts ImEmojiconsFragment into the emojicons container with useSystemDefault false. Its
        // clicks come back through onEmojiconClicked and onEmojiconBackspaceClicked.
        setEmojiconFragment(false)

        // Registers a ChatsSimpleMsgListener with the SDK in addition to the presenter's advanced
        // listener.
        val chatsSimpleMsgListener = ChatsSimpleMsgListener()
        V2TIMManager.getInstance().addSimpleMsgListener(chatsSimpleMsgListener)

        initListener()
        initUi()
        findViewById<TextView>(R.id.titleName).text = userName
        commonWordsAdapter = CommonWordsAdapter(context)
        findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).setLayoutManager(LinearLayoutManager(context) as RecyclerView.LayoutManager?)
        findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).adapter = commonWordsAdapter
        // Attached for every client. Its results arrive in the ChatsServerContract.View overrides,
        // such as getCommonWordsList, getTips and sendTipsMessageSuccess.
        imChatsServerPresenter = ImChatsServerPresenter()
        imChatsServerPresenter?.attachView(this)
        // "019022" branch. With the network up, it asks for business info for userId with the
        // "gps" extra, loads the base common words, and makes the first-chat call once a login
        // user exists. usernameBid and userId are asserted non-null there. With no network,
        // nothing is requested.
        if (CLIENT_NUM =="019022" ){
                imShopsInfoPresenter = ImShopsInfoPresenter()
                imShopsInfoPresenter?.attachView(this)
                if (NetWorkUtils.IsNetWorkEnable(context)) {
                    // The request parameters go in a WeakHashMap keyed by string literals, with
                    // method, businessId and gps as entries.
                    val paramsBid = WeakHashMap<String, Any?>()
                    paramsBid["method"] = "ims.bid.getBusinessInfo"
                    paramsBid["businessId"] = userId
                    paramsBid["gps"] = gpsExtra
                    imShopsInfoPresenter?.getBusinessInfo(paramsBid)
                    imChatsServerPresenter?.getChatBaseListResponseBid()
                    val loginUser = V2TIMManager.getInstance().loginUser
                    if (loginUser!=null && imChatsServerPresenter != null){
                        imChatsServerPresenter?.imFirstChatsBid(usernameBid!!, V2TIMManager.getInstance().loginUser,userId!!)
                    }
                }
        }else if (CLIENT_NUM == "019021" ){
                setOrderInfo(orderStr)
                findViewById<RelativeLayout>(R.id.rlTitleShopInfo).visibility = View.GONE
                if (NetWorkUtils.IsNetWorkEnable(context)) {
                    imChatsServerPresenter?.getChatBaseListResponse()
                    val loginUser = V2TIMManager.getInstance().loginUser
                    if (loginUser!=null  && imChatsServerPresenter != null){
                        imChatsServerPresenter?.imFirstChats(guid!!, V2TIMManager.getInstance().loginUser,userId!!)
                    }
                }
        }
    }

    /**
     * initUi wires the title-bar taps. The shop block posts "shopDetailIm" with userId. The right
     * button either dials the business phone ("019022") or posts "functionBidding" with order
     * fields ("019021").
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initUi() {
        findViewById<RelativeLayout>(R.id.rlTitleShopInfo).setOnClickListener {
            mainShopClickCallBack(userId)
        }
        findViewById<LinearLayout>(R.id.rightLayout).setOnClickListener {
            if (CLIENT_NUM =="019022"){
                if (mBusinessInfoBid!=null){
                    CommonUtils.phoneRelate(this, mBusinessInfoBid?.tel)
                }else{
                    ToastUtil.toastShortMessage("电话信息获取失败")
                }
            }else if (CLIENT_NUM == "019021" ){
                // ImOrderInfo is filled from biddingOrderBase with safe calls, so a screen without
                // a parsed order posts an event whose order fields are null.
                val imOrderInfo = ImOrderInfo()
                imOrderInfo.setServiceModule(biddingOrderBase?.serviceModule)
                imOrderInfo.bindingNum = biddingOrderBase?.orderNumber
                imOrderInfo.orderNum = biddingOrderBase?.orderNum
                EventBus.getDefault().post(IMEvenTag.build("functionBidding", imOrderInfo))
            }
        }

    }
    /**
     * Shows the time left in tvOrderTime as HH:mm:ss and ticks once a second. Any timer already
     * stored under the view's key is cancelled first, so only one countdown runs. If timer is zero
     * or negative, no new timer starts and the text is left as it was.
     */
    fun countDownTimer(timer:Long) {
        if (countDownCounters == null) {
            countDownCounters = SparseArray()
        }
        // The key is the hashCode of the tvOrderTime view. Every call therefore uses the same
        // SparseArray slot, and a new countdown replaces the old one.
        val hashCode = findViewById<TextView>(R.id.tvOrderTime).hashCode()
        val counter = countDownCounters!![hashCode]
        counter?.cancel()
        if (timer > 0) {
            val newCounter : CountDownTimer = object : CountDownTimer(timer, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    // Splits the remaining milliseconds into parts. For example, 3,725,000 ms
                    // gives h = 1, remainder 125,000, m = 2 and s = 5, which is displayed as
                    // "01:02:05".
                    val h = millisUntilFinished / 3600000
                    val remainder = millisUntilFinished - h * 3600000
                    val m = remainder / 60000
                    val s = (remainder - m * 60000) / 1000
                    // DecimalFormat("00") pads each part to at least two digits. Hours of 100 or
                    // more print all their digits.
                    val strH = DecimalFormat("00").format(h)
                    val strM = DecimalFormat("00").format(m)
                    val strS = DecimalFormat("00").format(s)
                    findViewById<TextView>(R.id.tvOrderTime).text = strH + ":" + strM + ":" + strS
                }

                @SuppressLint("SetTextI18n")
                override fun onFinish() {
                    findViewById<TextView>(R.id.tvOrderTime).text = "00:00:00"
                }
            }.start()
            // Stored so that the next call and onDestroy can cancel this timer.
            countDownCounters!!.put(hashCode, newCounter)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground clears isSmoothToEnd. updateInput sets it back to true
        // whenever an input mode is toggled.
        isSmoothToEnd = false
    }
    /**
     * initListener wires the keyboard layout listener, pull-to-refresh, send button, input
     * watchers, panel buttons, resend dialog and back button. It runs once from onCreate, after
     * chatsAdapter exists, because chatsListener uses the adapter with !!.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // 监听键盘变化
        findViewById<ConstraintLayout>(R.id.conRootView).addOnLayoutChangeListener(
            LayoutChangeScrollListener(this)
        )


        // 下拉加载历史消息
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener{
            // A pull asks for history older than the current first entry, with isRefresh true so
            // the result is appended and re-sorted. With an empty list it asks from the start with
            // no anchor message.
            override fun onRefresh(it: RefreshLayout) {
                if (mV2IMMessageList.size != 0) {
                    chatsPresenter!!.getC2CHistoryMessageList(
                        userId!!,
                        mV2IMMessageList[0].v2TIMMessage,true
                    )
                } else {
                    chatsPresenter!!.getC2CHistoryMessageList(userId!!, null, true)
                }
            }
        })

        // 发送文字消息
        findViewById<ImageView>(R.id.imgBtnSendmessage).setOnClickListener {
            // Only a zero-length field is rejected with a toast. Text made only of spaces is sent.
            if (findViewById<EmojiconEditText>(R.id.edit_sendText).text!!.isEmpty()) {
                Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            } else {
                // The same text goes into an IMMessage built by IMMessageUtil and into the
                // presenter call. The field is cleared later in startSendMessage or sendSuccess
                // once the message is known to be a text message.
                val sendMessage = IMMessageUtil.buildTextMessage(findViewById<EmojiconEditText>(R.id.edit_sendText).text.toString())
                chatsPresenter!!.createTextMessage(userId!!, findViewById<EmojiconEditText>(R.id.edit_sendText).text.toString(), sendMessage)
            }
        }

        editTextListener()
        soundListener()
        emojiconsListener()

        // 点击界面关闭表情盘
        recyclerView!!.setOnTouchListener(View.OnTouchListener { v, event ->
            EditUtils.hideSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
            // Touching the message list hides the keyboard and all three bottom panels.
            findViewById<FrameLayout>(R.id.emojicons).visibility = View.GONE
            findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = View.GONE
            findViewById<InputBottomView>(R.id.input_more).visibility = View.GONE
            // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
            // normally.
            false
        })
        //常用语
        findViewById<ImageView>(R.id.imgBtnCommonWords).setThrottleOnClickListener {
            // The throttled listener is an extension from the arch common library. It guards the
            // panel toggles against quick repeated taps.
            updateInput(TAG_COMMON)
        }

        //更多
        findViewById<ImageView>(R.id.imgBtnMore).setThrottleOnClickListener {
            updateInput(TAG_MORE)
        }

        //更多列表监听
        findViewById<InputBottomView>(R.id.input_more).setOnItemListener(ItemListener(this))

        chatsListener()
        // To resend, the failed row is removed at the adapter position of failSendV2TIMMessage.
        // The same SDK message is wrapped again with status SENDING and sent with offline push
        // info built from two empty strings.
        messageTipsDialog!!.setSureOnClick(object :SureOnClick{
            override fun sure() {
                chatsAdapter!!.remove(chatsAdapter!!.getPosition(failSendV2TIMMessage!!))
                val message = IMMessageUtil.createMessageInfoN(failSendV2TIMMessage)
                message.status = IMMessage.MSG_STATUS_SENDING
                chatsPresenter!!.sendMessage(userId!!, failSendV2TIMMessage!!, message,chatsPresenter!!.getV2TIMOfflinePushInfo("",""))
            }
        })

        findViewById<LinearLayout>(R.id.leftLayout).setOnClickListener {
            finish()
        }
    }

    /**
     * Detaches all three presenters and cancels every stored countdown so no callback or tick
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        imChatsServerPresenter?.detachView()
        imShopsInfoPresenter?.detachView()
        chatsPresenter?.detachView()
        countDownCounters?.let { for (i in 0 until it.size()) it.valueAt(i).cancel() }
    }

    /**
     * Switches the bottom input area. Each branch flips its own flag and resets the flags of the
     * other panels, so at most one of emoji, common words and more is marked open. TAG_SOUND,
     * TAG_EMOJICON and TAG_COMMON also hide the other panels; TAG_MORE hides the common words and
     * emojicons.
     */
    private fun updateInput(type: Int) {
        isSmoothToEnd = true
        if (type == TAG_SOUND) {
            //语音
            JBTPermissionUtils.checkPermission(this,arrayOf(Manifest.permission.RECORD_AUDIO),object: PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    // When voice is off, the text field is replaced by the hold-to-talk button and
                    // the voice icon becomes the keyboard icon; when voice is on, this is
                    // reversed. isSpeak is flipped afterwards to match.
                    if (!isSpeak) {
                        findViewById<EmojiconEditText>(R.id.edit_sendText).visibility =View.GONE
                        findViewById<TextView>(R.id.btn_to_speak).visibility =View.VISIBLE
                        findViewById<ImageView>(R.id.sendVoice).setImageResource(R.mipmap.icon_send_edit_btn)
                    } else {
                        findViewById<EmojiconEditText>(R.id.edit_sendText).visibility =View.VISIBLE
                        findViewById<TextView>(R.id.btn_to_speak).visibility =View.GONE
                        findViewById<ImageView>(R.id.sendVoice).setImageResource(R.mipmap.icon_send_voice_btn)
                    }
                    findViewById<ImageView>(R.id.sendFace).setImageResource(R.mipmap.icon_sendface_btn)
                    isSpeak = !isSpeak
                    //更多内容
                    findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility =View.GONE
                    findViewById<InputBottomView>(R.id.input_more).visibility =View.GONE
                    //表情
                    findViewById<FrameLayout>(R.id.emojicons).visibility =View.GONE
                    isShowCommon = false
                    isShowMore = false
                    hasClick = false
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    ToastUtil.toastShortMessage("权限没有授权部分功能无法使用")
                }
            })
        } else if (type == TAG_EMOJICON) {
            // When hasClick is true, the emoji panel slides out and the keyboard returns.
            // Otherwise the panel slides in, the keyboard hides, and voice mode is forced off so
            // the text field is visible for emoji input.
            if (hasClick) {
                hideEmojicons()
                EditUtils.showSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
                findViewById<ImageView>(R.id.sendFace).setImageResource(R.mipmap.icon_sendface_btn)
            } else {
                showEmojicons()
                EditUtils.hideSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
                findViewById<ImageView>(R.id.sendFace).setImageResource(R.mipmap.icon_send_edit_btn)
                findViewById<ImageView>(R.id.sendVoice).setImageResource(R.mipmap.icon_send_voice_btn)
                findViewById<EmojiconEditText>(R.id.edit_sendText).visibility =View.VISIBLE
                findViewById<TextView>(R.id.btn_to_speak).visibility = View.GONE
                isSpeak = false
            }
            // The scroll to the last message is delayed 100 ms so it runs after the keyboard and
            // panel changes have resized the layout.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                val index = mV2IMMessageList!!.size - 1
                recyclerView!!.scrollToPosition(index)
            }, 100)
            hasClick = !hasClick
            //更多内容
            isShowCommon = false
            isShowMore = false
            findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility =View.GONE
            findViewById<InputBottomView>(R.id.input_more).visibility =View.GONE
        } else if (type == TAG_COMMON) {
            // Opening the common-words list hides the other panels and rebuilds its contents
            // through showCommonWords. Closing it only hides the list.
            if (!isShowCommon) {
                findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.emojicons).visibility =View.GONE
                findViewById<InputBottomView>(R.id.input_more).visibility =View.GONE
                showCommonWords()
            } else {
                findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility =View.GONE
            }
            isShowCommon = !isShowCommon
            isShowMore = false
            hasClick = false
        } else if (type == TAG_MORE) {
            // The client id is passed to the more panel each time before it opens, so its items
            // can depend on CLIENT_NUM.
            findViewById<InputBottomView>(R.id.input_more).setClientId(CLIENT_NUM)
            if (!isShowMore) {
                findViewById<InputBottomView>(R.id.input_more).visibility =View.VISIBLE
                findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility=View.GONE
                findViewById<FrameLayout>(R.id.emojicons).visibility =View.GONE
                EditUtils.hideSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
                //如果消息列表不为空，则滑动到最后一条
                if (mV2IMMessageList.size != 0 && recyclerView != null) {
                    smoothMoveToPosition(recyclerView!!, mV2IMMessageList.size - 1)
                }
            } else {
                findViewById<InputBottomView>(R.id.input_more).visibility =View.GONE
            }
            isShowMore = !isShowMore
            isShowCommon = false
            hasClick = false
        }
    }

    /**
     * Registers the adapter's failed-item callback. It remembers the failed message and shows the
     * resend dialog unless the activity is finishing.
     */
    fun chatsListener() {
        chatsAdapter!!.setOnChartsItemClickListener(object : ChatsAdapter.OnChartsItemClickListener{
            override fun onChartsFailItemListener(v2TIMMessage: V2TIMMessage?) {
                failSendV2TIMMessage = v2TIMMessage
                if (!isFinishing) messageTipsDialog!!.show()
            }

        })
    }

    /**
     * Watches the text field. A non-empty field shows the send button in place of the more button
     * and can cap the field height; an empty field reverses this. Focus changes and taps go to
     * EditTextFocusChangeListener and EditTextClickListener.
     */
    private fun editTextListener() {
        //输入内容改变监听
        findViewById<EmojiconEditText>(R.id.edit_sendText).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    findViewById<ImageView>(R.id.imgBtnSendmessage).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgBtnMore).visibility = View.GONE
                    // The height is capped at 250 px once the field is taller than 250 px or holds
                    // more than 40 characters. For example, a 41-character message sets the height
                    // to 250.
                    if (findViewById<EmojiconEditText>(R.id.edit_sendText).height > 250 || s.length> 40) {
                        val params: ViewGroup.LayoutParams = findViewById<EmojiconEditText>(R.id.edit_sendText).layoutParams
                        params.height = 250
                        findViewById<EmojiconEditText>(R.id.edit_sendText).layoutParams = params
                    }
                } else {
                    // Emptying the field brings back the more button and resets the field height
                    // to 100 px.
                    findViewById<ImageView>(R.id.imgBtnSendmessage).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgBtnMore).visibility = View.VISIBLE
                    val params: ViewGroup.LayoutParams = findViewById<EmojiconEditText>(R.id.edit_sendText).layoutParams
                    params.height = 100
                    findViewById<EmojiconEditText>(R.id.edit_sendText).layoutParams = params
                }
            }
        })
        //输入框的焦点变化监听
        findViewById<EmojiconEditText>(R.id.edit_sendText).setOnFocusChangeListener(EditTextFocusChangeListener(this))
        //输入框的点击事件
        findViewById<EmojiconEditText>(R.id.edit_sendText).setOnClickListener(EditTextClickListener(this))
    }

    /**
     * The voice icon toggles voice mode through updateInput, and touches on the hold-to-talk
     * button go to SoundTouchListener.
     */
    fun soundListener() {
        findViewById<ImageView>(R.id.sendVoice).setOnClickListener {
            updateInput(TAG_SOUND)
        }

        //点击录音事件
        findViewById<TextView>(R.id.btn_to_speak).setOnTouchListener(SoundTouchListener(this))
    }


    /**
     * The face icon toggles the emoji panel through updateInput. The two animation listeners keep
     * the container's visibility in step with the end of each slide.
     */
    fun emojiconsListener() {
        findViewById<ImageView>(R.id.sendFace).setOnClickListener {
            updateInput(TAG_EMOJICON)
        }

        mHiddenAction.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                findViewById<FrameLayout>(R.id.emojicons).visibility =View.GONE
            }
        })
        mShowAction.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                findViewById<FrameLayout>(R.id.emojicons).visibility =View.VISIBLE
            }
        })
    }

    /**
     * Clears and refills commonWordsAllList so repeated calls never duplicate entries. A header
     * entry with id -1000 and isBaseCommonWord true comes first, then the base words, then the
     * user's words. For example, 3 base and 2 user words give 6 entries.
     */
    fun addCommonWords(){
        commonWordsAllList.clear()
        val commonsBean = CommonsBean()
        commonsBean.isBaseCommonWord = true
        commonsBean.content = "+ 添加常用语"
        commonsBean.id = -1000
        commonWordsAllList.add(commonsBean)
        commonWordsAllList.addAll(commonWordsBaseList)
        commonWordsAllList.addAll(commonWordsList)
    }

    /**
     * Rebuilds the adapter from the merged list, hides the keyboard, scrolls to the last message
     * after 100 ms, and attaches the click and long-click handlers again on each call.
     */
    fun showCommonWords(){
        addCommonWords()
        commonWordsAdapter!!.clear()
        commonWordsAdapter!!.addAll(commonWordsAllList)
        EditUtils.hideSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val currentIndex = mV2IMMessageList!!.size - 1
            recyclerView!!.scrollToPosition(currentIndex)
        }, 100)
        commonWordsAdapter!!.setOnItemClickListener(CommonWordsItemClickListener(this))
        commonWordsAdapter!!.setOnItemLongClickListener(CommonWordsItemLongClickListener(this))
    }

    //隐藏表情
    fun hideEmojicons() {
        findViewById<FrameLayout>(R.id.emojicons).startAnimation(mHiddenAction)
    }

    //显示表情
    fun showEmojicons() {
        findViewById<FrameLayout>(R.id.emojicons).startAnimation(mShowAction)
    }

    //设置默认表情
    private fun setEmojiconFragment(useSystemDefault: Boolean) {
        // Uses commit rather than commitNow, so the fragment is attached asynchronously after
        // onCreate continues.
        supportFragmentManager.beginTransaction().replace(R.id.emojicons, ImEmojiconsFragment.newInstance(useSystemDefault)).commit()
    }

    /**
     * Wraps a bare SDK message in a new IMMessage with no status set, appends it through the
     * adapter, and jumps to the last row of the adapter's list.
     */
    private fun addMessage(message: V2TIMMessage?) {
        val chatsAdapter = this.chatsAdapter
        val list = chatsAdapter!!.getMessageList()
        val mIMMessageInfo = IMMessage()
        mIMMessageInfo.v2TIMMessage = message
        mIMMessageInfo.isPaySound = false
        chatsAdapter.addData(mIMMessageInfo)
        recyclerView!!.scrollToPosition(list.size - 1)
    }

    /**
     * Incoming messages are converted with createMessageInfoN, appended straight to
     * mV2IMMessageList, and followed by a full notifyDataSetChanged before the list scrolls to the
     * end.
     */
    private fun addMessageReceive(message: V2TIMMessage) {
        val finalMessage = IMMessageUtil.createMessageInfoN(message)
        finalMessage.isPaySound = false
        mV2IMMessageList.add(finalMessage)
        chatsAdapter?.notifyDataSetChanged()
        recyclerView!!.scrollToPosition(mV2IMMessageList.size-1)
    }
    /**
     * A null message adds nothing, but the list still scrolls to the last row.
     */
    private fun addMessage(message: IMMessage?) {
        val chatsAdapter = this.chatsAdapter
        val list = chatsAdapter!!.getMessageList()
        if (message != null) {
            chatsAdapter.addData(message)
        }
        recyclerView!!.scrollToPosition(list.size - 1)
    }
    /**
     * 消息监听函数
     * @param message   原始消息数据
     */
    override fun onRecvNewMessage(message: V2TIMMessage?) {
        // Messages whose userID differs from this chat's peer are dropped. For the peer, unread
        // messages are marked read while the activity is not finishing, and a changed nickname
        // replaces the title.
        if (message != null) {
            if (message.userID !=userId){
                return
            }else{
                if (!isFinishing && !message.isRead) {
                    chatsPresenter!!.asReadMessage(message.userID)
                }
            }
            if (message.nickName != null) {
                if (message.nickName != userName) {
                    userName = message.nickName
                    findViewById<TextView>(R.id.titleName).text = userName
                }
            }
            addMessageReceive(message)
        }
    }

    /**
     * After asking the presenter to find the revoked message, the whole list is cleared and
     * reloaded as a full history load, so the revoked entry is redrawn from fresh SDK data.
     */
    override fun onRecvMessageRevoked(msgID: String?) {
        chatsPresenter!!.findMessage(msgID!!)
        mV2IMMessageList.clear()
        chatsPresenter!!.getC2CHistoryMessageList(userId, null, false)
    }

    /**
     * Appends the outgoing message as soon as sending starts. The input is cleared only for text
     * elements, so sending media leaves typed text in place.
     */
    override fun startSendMessage(message: V2TIMMessage?) {
        addMessage(message)
        if (message!!.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            findViewById<EmojiconEditText>(R.id.edit_sendText).text?.clear()
        }
    }

    override fun startSendMessage(message: IMMessage?) {
        addMessage(message)
        if (message?.v2TIMMessage!= null){
            val v2TIMMessage = message.v2TIMMessage
            if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){
                findViewById<EmojiconEditText>(R.id.edit_sendText).text?.clear()
            }
        }
    }

    override fun sendSuccess(message: V2TIMMessage?) {
        val chatsAdapter = this.chatsAdapter
        val list = chatsAdapter!!.getMessageList()
        // Writes the confirmed message with status 2 into the entry with the same msgID, or into
        // the last entry if none matches. The list must hold at least one entry.
        var index = list.indexOfLast { it.v2TIMMessage?.msgID == message?.msgID }
        if (index < 0) index = list.size - 1
        list[index].v2TIMMessage = message
        list[index].status = IMMessage.MSG_STATUS_SEND_SUCCESS
        chatsAdapter.notifyDataSetChanged()
        if (message!!.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            findViewById<EmojiconEditText>(R.id.edit_sendText).text?.clear()
        }
    }

    /**
     * Only redraws the list. A null message or null v2TIMMessage throws inside the try block, and
     * the exception is caught and printed.
     */
    override fun sendSuccess(message: IMMessage?) {
        try {
            chatsAdapter?.notifyDataSetChanged()
            if (message!!.v2TIMMessage!!.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                findViewById<EmojiconEditText>(R.id.edit_sendText).text?.clear()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only code 9519 gets the network-failure toast. Every error refreshes the row holding this
     * IMMessage, found by indexOf in mV2IMMessageList, so its status view updates.
     */
    override fun sendError(code: Int, desc: String?, message: IMMessage) {
        if (code==9519){
            Toast.makeText(context, "发送失败，请检查网络连接", Toast.LENGTH_LONG).show()
        }
        val position = mV2IMMessageList.indexOf(message)
        chatsAdapter!!.notifyItemChanged(position)
    }

    /**
     * A successful revoke clears the list and reloads the full history.
     */
    override fun revokeMessageSuccess(message: V2TIMMessage?) {
        mV2IMMessageList.clear()
        chatsPresenter!!.getC2CHistoryMessageList(userId, null, false)
    }

    override fun sendProgress(progress: Int) {

    }

    override fun hideProgress() {

    }

    override fun requestPermissionsSuccess() {

    }

    override fun requestPermissionsFail() {

    }

    override fun revokeMessageError() {

    }

    override fun revokeMessageList(messages: List<V2TIMMessage>?) {

    }

    override fun revokeMessageListErr() {

    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {

    }

    /**
     * Builds the JSON sent with messages. For "Repair" and "Maintain" it copies the order number
     * and module description from biddingOrderBase; otherwise an empty SendMessage is serialized.
     * equals on a null orderType returns false.
     */
    override fun getSendMessage(): String {
        val sendMessage = SendMessage()
        if (orderType.equals("Repair")) {
            sendMessage.orderNumber = biddingOrderBase?.orderNumber
            sendMessage.orderType=biddingOrderBase?.moduleDescription
        }else if(orderType.equals("Maintain")) {
            sendMessage.orderNumber = biddingOrderBase?.orderNumber
            sendMessage.orderType=biddingOrderBase?.moduleDescription
        }
        return GsonUtils.toJson(sendMessage)
    }

    override fun getTipsBean(): TipsBean {
        return mTipsBean!!
    }

    /**
     * Hands the pending message to the server tips call of the active branch. For "019022" this
     * uses the peer id, and for "019021" it uses guid; both assert userId. The actual IM send
     * follows in sendTipsMessageSuccess.
     */
    override fun sendTipsMessage(
        userID: String,
        msgData: V2TIMMessage,
        message: IMMessage,
        v2TIMOfflinePushInfo: V2TIMOfflinePushInfo
    ) {
        if (CLIENT_NUM == "019022"){
            if (imChatsServerPresenter!=null){
                imChatsServerPresenter?.imSendTipsBid(V2TIMManager.getInstance().loginUser,userId!!,userID, msgData,message,v2TIMOfflinePushInfo)
            }
        }else if (CLIENT_NUM == "019021") {
            if (imChatsServerPresenter != null){
                imChatsServerPresenter?.imSendTips(guid!!,V2TIMManager.getInstance().loginUser,userId!!,userID, msgData,message,v2TIMOfflinePushInfo)
            }
        }
    }

    /**
     * Converts each SDK message to an IMMessage with sound off. A refresh appends these to the
     * current list; a full load replaces it. Both then sort with MessageTimestampComparator and
     * pass the list to the adapter.
     */
    override fun getC2CHistoryMessageList(v2TIMMessages: List<V2TIMMessage>?, isRefresh: Boolean) {
        Log.i("==发送失败======", "=发送失败========33==")
        val mIMMessageInfoList: MutableList<IMMessage> = ArrayList()
        mIMMessageInfoList.clear()
        for (i in v2TIMMessages!!.indices) {
            val message = v2TIMMessages[i]
            val messageInfo = IMMessageUtil.createMessageInfoN(message)
            messageInfo.isPaySound = false
            // The original SDK message is set again on the wrapper after createMessageInfoN, so
            // each entry keeps the exact object the SDK returned.
            messageInfo.v2TIMMessage = message
            mIMMessageInfoList.add(messageInfo)
        }
        if (isRefresh) {
            mV2IMMessageList.addAll(mIMMessageInfoList)
        } else {
            mV2IMMessageList.clear()
            mV2IMMessageList.addAll(mIMMessageInfoList)
        }

        // Sorting after the append puts older refreshed pages into timestamp order alongside the
        // messages already shown.
        mV2IMMessageList.sortWith(MessageTimestampComparator)
        chatsAdapter!!.setList(mV2IMMessageList)

        // A full load jumps to the last message. An empty result returns early from this method.
        if (!isRefresh) {
            val currentIndex:Int = if (mV2IMMessageList.size == 0) {
                return
            } else {
                mV2IMMessageList.size - 1
            }
            recyclerView!!.scrollToPosition(currentIndex)
        } else {
            // After a refresh, the list jumps to the page size plus one. For example, 20 older
            // messages give position 21, near where the user was reading before the pull.
            recyclerView!!.scrollToPosition(v2TIMMessages.size+1)
        }
        // Ends the pull-to-refresh animation started by the gesture in initListener.
        refreshLayout!!.finishRefresh()

    }

    /**
     * Any read receipt triggers a full history reload so that read states are drawn from fresh
     * data.
     */
    override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>?) {
        chatsPresenter!!.getC2CHistoryMessageList(userId, null, false)
    }

    /**
     * Inserts the clicked emoji into the text field, and the backspace handler below removes one
     * from the same field, both through ImEmojiconsFragment's static helpers.
     */
    override fun onEmojiconClicked(emojicon: Emojicon?) {
        ImEmojiconsFragment.input(findViewById<EmojiconEditText>(R.id.edit_sendText), emojicon)
    }

    override fun onEmojiconBackspaceClicked(v: View?) {
        ImEmojiconsFragment.backspace(findViewById<EmojiconEditText>(R.id.edit_sendText))
    }

    /**
     * Back first hides an open common-words list without consuming the press. It then closes the
     * emoji panel if hasClick is set, and only otherwise finishes the activity through super.
     */
    override fun onBackPressed() {
        if (isShowCommon) {
            findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = View.GONE
            isShowCommon = !isShowCommon
        }
        if (hasClick) {
            val emojiconContainer = findViewById<View>(R.id.emojicons)
            emojiconContainer.visibility = View.GONE
            hasClick = !hasClick
        } else {
            super.onBackPressed()
        }
    }

    /**
     * These storage permissions and the request code below are what PermissionHelper asks for from
     * onCreate.
     */
    override fun getPermissions(): Array<String?> {
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    override fun getPermissionsRequestCode(): Int {
        return 10086
    }

    /**
     * Dismisses the resend dialog when the screen stops so it is not left attached to a hidden
     * window.
     */
    override fun onStop() {
        super.onStop()
        messageTipsDialog?.dismiss()
    }


    /**
     * For album results, each picked item is sent separately. A mime type containing "video" goes
     * down the video path with a first-frame thumbnail, and anything else, including a null mime
     * type, is sent as its compressed image when that file exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_ALBUM -> {
                BindUtils.handleResult(requestCode, resultCode, data)
                val obtainMultipleResult: List<ImagePickerLocalMedia> = ImagePickerHelper.obtainMultipleResult(data)
                for (medias in obtainMultipleResult) {
                    val path: String
                    if (medias.mimeType?.contains("video") == true) {
                        path = medias.realPath
                        val videoPath = FileUtil.getPathFromUri(FileUtil.getUriFromPath(path))
                        // When buildVideoMessage returns null, for example because no frame could
                        // be read, that video is skipped and nothing is sent for it.
                        val fileMessage = buildVideoMessage(videoPath!!)
                        if (fileMessage != null) {
                            chatsPresenter!!.createVideoMessage(
                                userId!!,path,
                                medias.mimeType,
                                (medias.duration / 1000).toInt(),
                                fileMessage.dataPath,
                                fileMessage
                            )
                            //关闭键盘
                            EditUtils.hideSoftInput(
                                this,
                                findViewById<EmojiconEditText>(R.id.edit_sendText)
                            )
                        }
                    } else {
                        val compressPath = medias.compressPath
                        val file = File(compressPath)
                        if (file.isFile() && file.exists()) {
                            val sendMessage = IMMessageUtil.buildImageMessage(
                                FileUtil.getUriFromPath(compressPath),
                                true
                            )
                            chatsPresenter!!.createImageMessage(
                                userId!!,
                                sendMessage.dataPath,
                                sendMessage
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * QD_FROM_MESSAGE is the fromOri value that lets setOrderInfo enable the bidding action
         * button while bidding is active.
         */
        const val QD_FROM_MESSAGE = 1
        const val QD_FROM_PROJECT = 2
    }


    /**
     * Reads the video with MediaMetadataRetriever, takes the sync frame at or after time 0 as a
     * thumbnail, saves it with FileUtil.saveBitmap, and builds the message from that bitmap's size
     * and the metadata duration. Every exit releases the retriever. A missing frame or any
     * exception, including a duration that does not parse, returns null.
     */
    private fun buildVideoMessage(Mpath: String): IMMessage? {
        //视频第一帧
        val answer : IMMessage?
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(Mpath)
            val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val videoBitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC)
            if (videoBitmap==null){
                media.release()
                return null
            }
            val videoPath = FileUtil.saveBitmap("JCamera", videoBitmap)
            val width = videoBitmap.width
            val height = videoBitmap.height
            answer = IMMessageUtil.buildVideoMessage(videoPath, Mpath, width, height, java.lang.Long.valueOf(duration))
        }catch (e:Exception){
            media.release()
            return null
        }
        media.release()
        return answer
    }

    /**
     * Returns the activity itself as the ProgressView the presenter framework uses.
     */
    override fun progressView(): ProgressView {
        return this
    }

    /**
     * Replaces the base words, marking each as isBaseCommonWord, then requests the user's own
     * words for the active branch. The merged list is rebuilt when getChatListResponse arrives.
     */
    override fun getCommonWordsList(data: List<CommonsBean>?) {
        commonWordsBaseList.clear()
        if (data != null) {
            for (i in data) {
                i.isBaseCommonWord = true
                commonWordsBaseList.add(i)
            }
        }
        if (CLIENT_NUM == "019022" ){
            imChatsServerPresenter?.getChatListResponseBid(usernameBid!!)
        }else if (CLIENT_NUM == "019021") {
            imChatsServerPresenter?.getChatListResponse(guid!!)
        }
    }

    /**
     * After adding a common word, the keyboard hides and the user's list is fetched again.
     * delCommonSuccess below does the same refetch after a delete.
     */
    override fun addCommonSuccess() {
        EditUtils.hideSoftInput(this, findViewById<EmojiconEditText>(R.id.edit_sendText))
        if (CLIENT_NUM == "019022" ){
            imChatsServerPresenter?.getChatListResponseBid(usernameBid!!)
        }else if (CLIENT_NUM == "019021") {
            imChatsServerPresenter?.getChatListResponse(guid!!)
        }
    }

    override fun delCommonSuccess() {
        if (CLIENT_NUM == "019022" ){
            imChatsServerPresenter?.getChatListResponseBid(usernameBid!!)
        }else if (CLIENT_NUM == "019021") {
            imChatsServerPresenter?.getChatListResponse(guid!!)
        }
    }

    /**
     * Replaces the user's words with the server list, rebuilds the merged list, and refills the
     * adapter, whether or not the panel is open.
     */
    override fun getChatListResponse(data: List<CommonsBean>?) {
        commonWordsList.clear()
        commonWordsList.addAll(data!!)
        addCommonWords()
        commonWordsAdapter!!.clear()
        commonWordsAdapter!!.addAll(commonWordsAllList)
    }

    override fun getTips(data: TipsBean?) {
        mTipsBean = data
    }

    /**
     * Waits 500 ms on the main thread before sending the message through ChatsPresenter with the
     * same arguments passed to sendTipsMessage.
     */
    override fun sendTipsMessageSuccess(
        userID: String,
        msgData: V2TIMMessage,
        message: IMMessage,
        v2TIMOfflinePushInfo: V2TIMOfflinePushInfo
    ) {
        //发送IM 消息
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            chatsPresenter?.sendMessage(userID,msgData,message,v2TIMOfflinePushInfo)
        },500)
    }

    /**
     * Only the info object decides the title bar. The request flag and message are not consulted.
     */
    override fun getBusinessResult(
        request: Boolean,
        message: String?,
        info: IMBusinessInfo?
    ) {
        mBusinessInfoBid = info
        updateBusinessUi(info)
    }
    /**
     * A null info hides the shop block and disables the right button. Otherwise it enables the
     * phone button, loads the shop icon with rounded corners, and fills the address, hours and
     * rating.
     */
    private fun updateBusinessUi(info: IMBusinessInfo?) {
        if (info==null){
            findViewById<RelativeLayout>(R.id.rlTitleShopInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.rightLayout).isEnabled = false
            return
        }
        findViewById<LinearLayout>(R.id.rightLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rightLayout).isEnabled = true
        findViewById<ImageView>(R.id.ivRightIcon).setImageResource(R.mipmap.im_title_phone)
        Glide.with(this).load(info.headerImage).apply(GlideUtils.requestOptions).transform(GlideRoundTransform(this@ChatsActivity.context, 10)).into(findViewById<ImageView>(R.id.ivTitleShopIcon))

        // With both values present the line reads distance, then "km ", then address; for example
        // "1.2" and "Main Rd" give "1.2km Main Rd". A missing address always gives an empty line,
        // even when a distance exists.
        if (info.distance!=null){
            if (info.address!=null) {
                findViewById<TextView>(R.id.ivTitleShopAddress).text = info.distance + "km " + info.address
            }else {
                findViewById<TextView>(R.id.ivTitleShopAddress).text = ""
            }
        }else{
            if (info.address!=null) {
                findViewById<TextView>(R.id.ivTitleShopAddress).text = info.address
            }else {
                findViewById<TextView>(R.id.ivTitleShopAddress).text = ""
            }
        }
        if (info.shopHours!=null) {
            findViewById<TextView>(R.id.ivItemShopTime).text = "营业时间："+info.shopHours
        } else{
            findViewById<TextView>(R.id.ivItemShopTime).text = ""
        }
        // The bar shows five stars, and evaluateLevel, asserted non-null, sets both the star value
        // through toFloat and the score text.
        findViewById<RatingBar>(R.id.rbTitleItemGSEva).setStarCount(5)
        val evaluateLevel = info.evaluateLevel
        findViewById<RatingBar>(R.id.rbTitleItemGSEva).star = evaluateLevel!!.toFloat()
        findViewById<TextView>(R.id.tvTitleItemGSEva).text = "$evaluateLevel"+"分"

        findViewById<RelativeLayout>(R.id.rlTitleShopInfo).visibility = View.VISIBLE
    }

    override fun showToast(toast: String) {
        ToastUtil.toastShortMessage(toast)
    }


    override fun startWithRoot(
        fragment: ISupportFragment,
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean
    ) {
    }

    /**
     * Returns this activity, and getFrameWorkContext returns the same object through context.
     */
    override fun getActivity(): Activity? {
        return this
    }

    override fun getFrameWorkContext(): Context? {
        return context
    }

    /**
     * Jumps without animation. scrollToPositionWithOffset with offset 0 places the item's top at
     * the list's top, and the cast requires the layout manager to be a LinearLayoutManager.
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        mRecyclerView.scrollToPosition(position)
        val mLayoutManager: LinearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Each read creates a new BehaviorSubject with no events, so callers never share one subject
     * across reads.
     */
    override val subject: BehaviorSubject<AndroidLifecycleEvent>
        get() {
        return BehaviorSubject.create<AndroidLifecycleEvent>()
    }


    /**
     * Posts a "shopDetailIm" event on the default EventBus, carrying the business id.
     */
    override fun mainShopClickCallBack(businessId: String?) {
        EventBus.getDefault().post(IMEvenTag.build("shopDetailIm",businessId))
    }

    /**
     * Parses the order JSON by orderType and fills the order card. An empty order, a failed parse
     * or a type other than the two handled leaves biddingOrderBase null, which hides the card and
     * disables the right button. Bidding state then picks the badge, the countdown or appointment
     * text, and whether the action button is live.
     */
    private fun setOrderInfo(order: String?) {
        if (TextUtils.isEmpty(order)) {
            findViewById<LinearLayout>(R.id.orderLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.rightLayout).isEnabled = false
        } else {
            findViewById<LinearLayout>(R.id.orderLayout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivRightIcon).setImageResource(R.drawable.icon_chars_right)
            if (orderType.equals("Repair")) {
                val repairInfoDto = GsonUtils.fromJson(order, RepairInfoDto::class.java)
                if (repairInfoDto != null) {
                    biddingOrderBase = repairInfoDto.repairBase
                    appointTime = repairInfoDto.appointmentStr
                }
                findViewById<ImageView>(R.id.ivOrderType).setImageResource(R.mipmap.ic_type_repair)
            } else if (orderType.equals("Maintain")) {
                val maintainInfoDto = GsonUtils.fromJson(order, MaintainInfoDto::class.java)
                if (maintainInfoDto != null) {
                    biddingOrderBase = maintainInfoDto.biddingBase
                    appointTime = maintainInfoDto.appointmentStr
                }
                findViewById<ImageView>(R.id.ivOrderType).setImageResource(R.mipmap.ic_type_maintain )
            }
            if (biddingOrderBase == null) {
                findViewById<LinearLayout>(R.id.orderLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rightLayout).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.rightLayout).isEnabled = false
                return
            }
            findViewById<NoPaddingTextView>(R.id.tvChartOrderDetails).text = biddingOrderBase!!.serviceItemBean.title
            // The vehicle info is asserted non-null, so an order without vehicle data throws here.
            val vehicleInfoDto: VehicleInfoDto = biddingOrderBase!!.vehicleInfoDto!!
            var vehicleNum = "无车牌信息"
            if (!TextUtils.isEmpty(vehicleInfoDto.plateNum)) {
                vehicleNum = vehicleInfoDto.plateNum
                // Plates longer than five characters have characters 2 to 4 replaced with three
                // stars. For example, "ABCDEFG" becomes "AB***FG". The replacement applies to
                // every occurrence of that substring.
                if (vehicleNum.length > 5) {
                    val subVehicleNum = vehicleNum.substring(2, 5)
                    vehicleNum = vehicleNum.replace(subVehicleNum, "***")
                }
            }
            findViewById<NoPaddingTextView>(R.id.tvChartOrderCar).text = "["+vehicleNum +"]" +vehicleInfoDto.vehicleName
            GlideUtils.loadRoundImage(context, vehicleInfoDto.image, findViewById<ImageView>(R.id.imgVehiceInfoLogo))

            // serviceMode "0" shows one service label, and every other value, including null,
            // shows the other.
            if (biddingOrderBase!!.serviceMode == "0"){
                findViewById<NoPaddingTextView>(R.id.tvServerMode).text = "到店服务"
            }else {
                findViewById<NoPaddingTextView>(R.id.tvServerMode).text = "上门服务"
            }
            // State 20 shows the orange badge, enables the action button only when fromOri is
            // QD_FROM_MESSAGE, and counts down to expireTime. State 50 shows the appointment text
            // with the button disabled. Any other state hides the order card.
            if (biddingOrderBase!!.biddingState == 20) {
                findViewById<TextView>(R.id.tvOrderBiddingState).text = "竞价中"
                findViewById<TextView>(R.id.tvOrderBiddingState).setBackgroundResource(R.drawable.im_boder_order_type_bg )
                findViewById<TextView>(R.id.tvOrderBiddingState).setTextColor(resources.getColor(R.color.text_color_FE8621))
                if (fromOri == QD_FROM_MESSAGE){
                    findViewById<LinearLayout>(R.id.rightLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rightLayout).isEnabled = true
                }else {
                    findViewById<LinearLayout>(R.id.rightLayout).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.rightLayout).isEnabled = false
                }
                // The countdown length is expireTime minus the current time. An order expiring in
                // 10 minutes gives 600,000 ms, shown as about "00:10:00". An already expired order
                // gives a value of zero or less, so no timer starts.
                countDownTimer(biddingOrderBase!!.expireTime - System.currentTimeMillis())
            } else if(biddingOrderBase!!.biddingState == 50) {
                findViewById<TextView>(R.id.tvOrderBiddingState).text = "待服务"
                findViewById<TextView>(R.id.tvOrderBiddingState).setBackgroundResource(R.drawable.boder_order_bg   )
                findViewById<TextView>(R.id.tvOrderBiddingState).setTextColor(resources.getColor( R.color.white ))
                findViewById<LinearLayout>(R.id.rightLayout).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.rightLayout).isEnabled = false
                if (appointTime != null) {
                    findViewById<TextView>(R.id.tvOrderTime).text = appointTime
                }else {
                    findViewById<TextView>(R.id.tvOrderTime).text = ""
                }
            }else{
                findViewById<LinearLayout>(R.id.orderLayout).visibility = View.GONE
            }
        }

    }

}
