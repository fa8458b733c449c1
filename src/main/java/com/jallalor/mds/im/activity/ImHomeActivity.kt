/*
 * Shows the signed-in user's IM conversation list and opens a chat screen from it. onCreate builds
 * the presenter and starts the SDK, and the presenter answers through the ImView callbacks here. A
 * connection success registers a conversation listener and logs in. A login success fetches the
 * list and the own profile. Each list result replaces the adapter contents. List taps and profile
 * lookups for other users both open ChatsActivity with "userId" and "userName" extras. The
 * presenter field must be set in onCreate before onResume or any callback dereferences it.
 */
package com.jallalor.mds.im.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallalor.mds.im.IView.ImView
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.adapter.ConversationAdapter
import com.jallalor.mds.im.app.GenerateTestUserSig
import com.jallalor.mds.im.presenter.ImPresenter
import com.jallalor.mds.im.views.ImJbtRefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import java.util.Collections
import java.util.Comparator

/**
 * 当前会话界面逻辑
 */
class ImHomeActivity : AppCompatActivity(), ImView {

    /**
     * Created in onCreate and dereferenced with !! by the lifecycle and IM callbacks, so it is
     * expected to exist for the activity's whole life.
     */
    var imPresenter: ImPresenter? = null

    var adapter: ConversationAdapter? = null

    var messageListRecyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_home)

        imPresenter = ImPresenter(this)
        imPresenter!!.setView(this)
        // setView is called before initIMSDK, so a view is already registered when the SDK start
        // is requested.
        imPresenter!!.initIMSDK(this)
        adapter = ConversationAdapter(this)
        messageListRecyclerView = findViewById(R.id.messageListRecyclerView)
        messageListRecyclerView!!.layoutManager = LinearLayoutManager(this)
        messageListRecyclerView!!.adapter = adapter

        // A tap reads the conversation at that row and hands its userID and showName to
        // ChatsActivity.
        adapter!!.setOnItemClickListener { view, holder, position, id ->
            val conversationBean = adapter!!.getItem(position)
            val intent = Intent(this@ImHomeActivity, ChatsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("userId", conversationBean.userID)
            bundle.putString("userName", conversationBean.showName)
            intent.putExtras(bundle) //数据封装
            startActivity(intent)
        }

        val refreshLayout: ImJbtRefreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            //此处去刷新数据
            imPresenter!!.getConversationList(0, 20)
            // The refresh indicator is closed as soon as the request is sent, not when
            // getV2TIMConversationResult delivers the data.
            findViewById<ImJbtRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        // Load-more requests nothing and only closes its indicator, so paging is not supported
        // here.
        refreshLayout.setOnLoadMoreListener {
            findViewById<ImJbtRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        /**
         * 开启新的会话
         */
        val btnNewConversation: TextView = findViewById(R.id.btnNewConversation)
        // Looks up the fixed user "testuser3" with isSelf false, so getUsersInfoSuccess takes its
        // else branch and opens the chat screen.
        btnNewConversation.setOnClickListener {
            imPresenter!!.getFriendsInfo("testuser3", false)//查询用户资料后进入聊天
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads the first 20 conversations each time the screen returns to the foreground,
        // including right after onCreate.
        imPresenter!!.getConversationList(0, 20)
    }

    //IM全部接口回调 开始
    override fun onConnectFailed() {

    }

    override fun onConnectSuccess() {
        // The conversation listener is registered before the login request is sent.
        imPresenter!!.setConversationListener()
        // Logs in as the fixed user "testuser" with a signature generated for that same id.
        imPresenter!!.IMLogin("testuser", GenerateTestUserSig.genTestUserSig("testuser"))
    }

    override fun onConnecting() {

    }

    override fun loginSuccess(userId: String) {
        // Loads up to 50 conversations here, while later reloads ask for 20. It then fetches the
        // own profile with isSelf true, so getUsersInfoSuccess updates that profile instead of
        // opening a chat.
        imPresenter!!.getConversationList(0, 50)
        imPresenter!!.getFriendsInfo(userId, true)
    }

    override fun loginError() {

    }

    override fun getV2TIMConversationResult(v2TIMConversationResult: V2TIMConversationResult?) {
        val conversationList = v2TIMConversationResult!!.conversationList

        // Sorts newest first by last message time, and a conversation with no last message counts
        // as time 0 and goes to the end. Example: o1 at 100 and o2 at 200 give v = 100, so the
        // comparator returns 1 and o2 is placed before o1.
        Collections.sort(conversationList, Comparator<V2TIMConversation> { o1, o2 ->
            val v = ((o2.lastMessage?.timestamp ?: 0L) - (o1.lastMessage?.timestamp ?: 0L)).toInt()
            when {
                v > 0 -> 1
                v < 0 -> -1
                else -> 0
            }
        })

        val conversationBeans = conversationList as MutableList<V2TIMConversation>

        // Clearing and then adding makes the whole sorted list replace the old rows instead of
        // being appended to them.
        if (adapter != null) { //重置数据让列表更新
            adapter!!.clear()
            adapter!!.addAll(conversationBeans)
        }

    }

    override fun getV2TIMConversationResultFail() {

    }

    override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
        // Any new conversation triggers a full reload of the first 20 instead of merging the list
        // passed in.
        imPresenter!!.getConversationList(0, 20)
    }

    /**
     * 会话被修改 重新获取会话列表
     * @param conversationList
     */
    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
        imPresenter!!.getConversationList(0, 20)
    }

    override fun getUsersInfoSuccess(result: V2TIMUserFullInfo, isSelf: Boolean) {
        if (isSelf) {
            // For the own profile, the avatar and nickname are overwritten with fixed values
            // before being saved through setSelfInfo.
            result.faceUrl = "https://gimg2.baidu.com/image_search/src" +
                    "=http%3A%2F%2Fpic2.zhimg.com%2F50%2Fv2-dabd289dd21a5cf4967cb9b710cee36f_hd.jpg&refer" +
                    "=http%3A%2F%2Fpic2.zhimg.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec" +
                    "=1619860634&t=b21e79293776f99d953d18e140e97f10"

            result.nickname = "客户002"
            imPresenter!!.setSelfInfo(result)
        } else {
            //跳转聊天界面
            val intent = Intent(this@ImHomeActivity, ChatsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("userId", result.userID)
            // Falls back to the user id as the chat title when the nickname is null or empty.
            if (TextUtils.isEmpty(result.nickName)) {
                bundle.putString("userName", result.userID)
            } else {
                bundle.putString("userName", result.nickName)
            }
            intent.putExtras(bundle) //数据封装
            startActivity(intent)
        }
    }

    override fun getUsersInfoError() {

    }
    //IM全部接口回调 结束
}
