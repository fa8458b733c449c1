package com.jallalor.mds.im.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.R
import com.jallalor.mds.im.bean.SendMessage
import com.jallalor.utils.gson.GsonUtils
import com.jallalor.mds.im.utils.TimeToDataUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage

import io.github.rockerhieu.emojicon.EmojiconTextView

class ConversationAdapter(context: Context) :
    RecyclerArrayAdapter<V2TIMConversation>(context) {

    var requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.icon_user_face)
        .error(R.drawable.icon_user_face)
        .fallback(R.drawable.icon_user_face)

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return object : BaseViewHolder<V2TIMConversation>(parent, R.layout.item_conversation) {
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = mObjects[position]


        Glide.with(context)
            .load(item?.faceUrl)
            .apply(requestOptions)
            .transform(CircleCrop())
            .into(holder.itemView.findViewById<ImageView>(R.id.imageView))

        holder.itemView.findViewById<TextView>(R.id.tvUserName).text = item?.showName

        var unReadNum = item?.unreadCount
        if(unReadNum == 0){
            holder.itemView.findViewById<TextView>(R.id.tvUnreadNum).visibility = View.GONE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvUnreadNum).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvUnreadNum).text = unReadNum.toString()
        }


        val m = item?.lastMessage
        if (m == null) {
            // A conversation without a last message (its messages deleted) shows no text, type or time.
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = ""
            holder.itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = ""
            holder.itemView.findViewById<View>(R.id.shapeLine).visibility = if (position == mObjects.size - 1) View.GONE else View.VISIBLE
            return
        }
        getLastMessageText(holder, m)
        val time = m.timestamp
        if(TextUtils.isEmpty(m.cloudCustomData)){
            holder.itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.GONE
        }else{
            val sendMessage =  GsonUtils.fromJson(m.cloudCustomData!!, SendMessage::class.java)
            val orderType  = sendMessage.orderType
            if(orderType!=null){
                holder.itemView.findViewById<TextView>(R.id.tvOrderType).text = orderType
                if(orderType=="维修竞价"){
                    holder.itemView.findViewById<TextView>(R.id.tvOrderType).setBackgroundResource(R.drawable.conversation_order_bg)
                }else if(orderType=="维修定价"){
                    holder.itemView.findViewById<TextView>(R.id.tvOrderType).setBackgroundResource(R.drawable.conversation_order_bg)
                }else if(orderType=="保养竞价"){
                    holder.itemView.findViewById<TextView>(R.id.tvOrderType).setBackgroundResource(R.drawable.conversation_order_maintain_bg)
                }else if(orderType=="车险竞价"){
                    holder.itemView.findViewById<TextView>(R.id.tvOrderType).setBackgroundResource(R.drawable.conversation_order_ins_bg)
                }
                holder.itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.VISIBLE
            }else{
                //orderType会是个null
                holder.itemView.findViewById<TextView>(R.id.tvOrderType).text  = ""
                holder.itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.GONE
            }

            if(TextUtils.isEmpty(sendMessage.orderType) || sendMessage.orderType.equals("null")){
                holder.itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.GONE
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = TimeToDataUtils.timeStamp(time.toString() + "")
        if(position == mObjects.size -1){
            holder.itemView.findViewById<View>(R.id.shapeLine).visibility = View.GONE
        }else{
            holder.itemView.findViewById<View>(R.id.shapeLine).visibility = View.VISIBLE
        }
        val status = m.status
        if (status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            if (m.isSelf) {
                holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "您撤回了一条消息"
            } else {
                holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "对方撤回了一条消息"
            }
        }

    }

    fun getLastMessageText(holder: BaseViewHolder<*>, lastMessage: V2TIMMessage) {
        if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = lastMessage.textElem.text
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            //可以设置一对一消息中的自定义消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[自定义消息]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            //可以设置一对一消息中的图片消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[图片]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            //可以设置一对一消息中的语音消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[语音]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            //可以设置一对一消息中的视频消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[视频]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            //可以设置一对一消息中的文件消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[文件]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            //可以设置一对一消息中的地址消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[地址]"
        } else if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            //可以设置一对一消息中的表情消息
            holder.itemView.findViewById<EmojiconTextView>(R.id.tvNewMessageTips).text = "[表情]"
        }
    }
}
