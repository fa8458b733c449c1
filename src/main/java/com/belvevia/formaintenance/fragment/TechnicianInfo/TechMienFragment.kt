/*
 * Lets the user edit a list of showcase images, for a technician or a store as chosen by the
 * "mien_flag" argument, and save them to the server. Paths from the "paths" argument become
 * ImageItem entries in imageItems, which the list adapter displays and which picker callbacks, the
 * adapter's remove and preview calls, and saving all change in place. A footer row opens the
 * picker and is hidden once six images are held. On save, local files are base64-encoded and
 * uploaded, each success replacing that item's path with the returned url, and then the whole path
 * list is sent along with type.
 */
package com.belvevia.formaintenance.fragment.TechnicianInfo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

import com.belvevia.formaintenance.adapter.TechMienImageAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.base.BaseFragment
import com.belvevia.formaintenance.interfaceclass.ListImageChange
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.module.common.repository.service.uploadStyleImage
import com.belvevia.formaintenance.util.Base64Utils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.framework.mvp.showToast
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import io.reactivex.Observable

class TechMienFragment : BaseFragment(), ListImageChange, IPicker {

    private var listView: ListView? = null
    private var adapter: TechMienImageAdapter? = null
    /**
     * Shared list passed to the adapter in setListener; every change here is followed by
     * notifyDataSetChanged, and adapter positions index into it.
     */
    private val imageItems = ArrayList<ImageItem>()
    private var layoutAdd: LinearLayout? = null
    /**
     * Only updateAddVisiable reads this limit, so it governs the footer's visibility and nothing
     * else.
     */
    private val ADD_IMAGE_MAX = 6
    /**
     * "1" for the tech flag and "2" for the store flag; any other flag keeps the default "1" and
     * leaves the title unset.
     */
    private var type = "1"

    override fun initView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.qd_fragment_tech__mien, container, false)
        listView = view.findViewById(R.id.mien_image)

        setTitleListener(view)// 设置标题栏监听
        setRightButtonVisibility(view)// 显示标题栏右边的按钮
        setRightButton(getString(R.string.qd_save), view)
        setLeftButtonVisibility(view) // 显示标题左边的按钮
        setBackButtonground(R.drawable.return_new, view) // 设置标题回退按钮资源文件

        // The footer is inflated without a parent and added before the adapter is set in
        // setListener.
        val view1 = activity!!.layoutInflater.inflate(R.layout.addimage_below_layout, null)
        layoutAdd = view1.findViewById<View>(R.id.mien_image_add_linear) as LinearLayout
        listView!!.addFooterView(view1)

        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        val stringArrayList = ArrayList<String>()
        try {
            // Without arguments the list stays empty and the footer's visibility is left
            // untouched.
            val arguments = arguments ?: return
            // A missing "paths" entry throws here; the catch below swallows it and leaves
            // imageItems empty.
            stringArrayList.addAll(arguments.getStringArrayList("paths")!!)
            val mien_flag = arguments.getString("mien_flag")
            if ("tech" == mien_flag) {
                setTitleBarTitle(getString(R.string.tech_item7), view)
                //技师风采
                type = "1"
            } else if ("store" == mien_flag) {
                setTitleBarTitle("金粉店风采", view)
                //金粉店风采
                type = "2"
            }

            imageItems.clear()
            for (i in 0 until stringArrayList.size) {
                val imageItem = ImageItem()
                imageItem.path = stringArrayList[i]
                imageItems.add(imageItem)
                // Calls made while the adapter is still null do nothing.
                adapter?.notifyDataSetChanged()
            }
            updateAddVisiable()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListener() {
        layoutAdd!!.setOnClickListener(this)
        listView!!.visibility = View.VISIBLE
        // The adapter is built over imageItems and receives this fragment as its ListImageChange,
        // so its delete and preview actions call back into remove and showImage.
        adapter = TechMienImageAdapter(context, imageItems, this)
        listView!!.adapter = adapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mien_image_add_linear -> {
                ImagePickerManager.setCallBack(object : CallBack {
                // Only onSelected refreshes the footer; onPreviewed adds items but leaves its
                // visibility unchanged.
                override fun onSelected(images: ArrayList<ImageItem>) {   //选中的图片返回回来
                    imageItems.addAll(images) //更新界面
                    updateAddVisiable()
                    adapter?.notifyDataSetChanged()
                }

                override fun onPreviewed(images: ArrayList<ImageItem>) {  //预览的图片返回回来
                    imageItems.addAll(images) //更新界面
                    adapter?.notifyDataSetChanged()
                }
            })
                //先检查权限，才拍照选照片
                val permissionString = arrayOf("android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                // The picker opens only from onSucceed; onFailed shows a toast and nothing is
                // picked.
                JBTPermissionUtils.checkPermission(activity, permissionString, object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                        ImagePickerManager.showDefalutPicker(this@TechMienFragment)   //选照片
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                        showToast("没有授权无法使用该功能")
                    }

                })
            }

            R.id.linearRight //保存图片
            -> saveImage()
            R.id.linearBack //回退
            -> {
                val fm = getFragmentManager()
                fm!!.popBackStackImmediate()
                return
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded here so the picker can deliver them to the CallBack registered in
        // onClick.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    //adapter点删除是移除position
    override fun remove(position: Int) {
        // The guard covers only an empty list; a position outside the list's range still throws.
        if (imageItems.size != 0) {
            imageItems.removeAt(position)
        }
        adapter!!.notifyDataSetChanged()
        updateAddVisiable()
    }

    //预览图片
    override fun showImage(position: Int) {
        ImagePickerManager.showPreview(this, imageItems, position, false)

    }

    private fun updateAddVisiable() {
        // The add footer is hidden when the list holds ADD_IMAGE_MAX (6) or more images.
        if (imageItems.size >= ADD_IMAGE_MAX) {
            layoutAdd!!.visibility = View.GONE
        } else {
            layoutAdd!!.visibility = View.VISIBLE
        }
    }

    //点击右按钮，保存图片
    fun saveImage() {

        val uploadFileList = ArrayList<Observable<UploadFileResp>>()
        //需要保存的imaeitem
        for (item in imageItems) {
            //本地文件，上传。网络图片，跳过
            val isLoaclFile = item.path.isLocalFile()
            if (isLoaclFile) {
                //通过图片转base64
                var base64Content = Base64Utils.getImageStrFromPath(item.path)
                // The raw base64 text gets a JPEG data-URI prefix before it is uploaded.
                base64Content = "data:image/jpeg;base64,$base64Content"
                Log.d("Base64", base64Content)
                // 第一个参数使用默认值
                val uploadFile = AppProperty.repository.uploadFile(file = base64Content).flatMap {
                    if (it.isSuccess) {
                        //赋予新的path
                        item.path = it.url
                        return@flatMap Observable.just(it)
                    } else {
                        return@flatMap Observable.error<UploadFileResp>(ResultCodeException(it, "上传失败,请检查文件路径是否正确${item.path}"))
                    }
                }
                uploadFileList.add(uploadFile)
            }
        }

        if (!uploadFileList.isEmpty()) {
            // zip waits for every upload and ignores their results; if any upload errors, the
            // chain fails and uploadStyleImage is never called, although paths already rewritten
            // stay changed.
            Observable.zip(uploadFileList, { true })//全部上传完成后返回true
                    .flatMap {
                        //开始上传
                        AppProperty.repository.uploadStyleImage(type, imageItems.map { it.path })
                    }
                    .simpleSubscribe(this,object :BaseObserver<BaseV1Resp>(this,"正在保存..."){
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    showToast("保存成功")
                    adapter?.notifyDataSetChanged()
                }
                    })
        } else {
            // With no local files, the current paths are sent as they are.
            AppProperty.repository.uploadStyleImage(type, imageItems.map { it.path }).simpleSubscribe (this,object :BaseObserver<BaseV1Resp>(this,"正在保存..."){
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    showToast("保存成功")
                    adapter?.notifyDataSetChanged()
                }
            })
        }

    }

    /**
     * Always returns false.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * onError, onSuccess, showLoading and hideLoading have empty bodies; loading and errors for
     * saving are handled by the BaseObserver passed to simpleSubscribe.
     */
    override fun onError(errorMsg: String, code: Int) {

    }

    override fun onSuccess(obj: Any) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

}
