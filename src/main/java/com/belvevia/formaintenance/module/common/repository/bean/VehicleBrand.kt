/*
 * Holds a vehicle brand entry with its series list and display flags, and implements Parcelable by
 * hand.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.os.Parcel
import android.os.Parcelable

class VehicleBrand(
    var r: String = "",
    var e: String? = null,
    var i: String? = null,
    var s: List<VehicleSeries>? = null,
    var c: Boolean = false, // 是否显示对号
    var u: Boolean = false, //控制张合状态数据
    var childChoose: Boolean = false //不让二级选择的时候校验
) : Parcelable {

    constructor(parcel: Parcel) : this() {
        // r is non-nullable, so the read value goes through toString to fit that type.
        r = parcel.readString().toString()
        e = parcel.readString()
        i = parcel.readString()
        TODO("s")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes r, e and i in that order, then c, u and childChoose as one byte each, 1 for true
        // and 0 for false.
        parcel.writeString(r)
        parcel.writeString(e)
        parcel.writeString(i)
        parcel.writeByte(if (c) 1 else 0)
        parcel.writeByte(if (u) 1 else 0)
        parcel.writeByte(if (childChoose) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VehicleBrand> {
        override fun createFromParcel(parcel: Parcel): VehicleBrand {
            return VehicleBrand(parcel)
        }

        override fun newArray(size: Int): Array<VehicleBrand?> {
            return arrayOfNulls(size)
        }
    }
}
