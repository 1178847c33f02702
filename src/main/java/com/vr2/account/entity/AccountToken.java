package com.vr2.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vr2.protocol.response.UserEditMessResponse;
import com.vr2.protocol.response.UserInfoResponse;
import com.vr2.protocol.response.UserLoginResponse;
import com.vr2.protocol.response.UserRegisterResponse;

/**
 * 登录账户
 */
public class AccountToken implements Parcelable {

	private int mid;
	private String mtype;
	private String userid;
	private String uname;
	private String sex;
	private String face;
	private String x;
	private String y;
	private String addr;

	public AccountToken() {
	}

	public static AccountToken from(UserLoginResponse r) {
		return build(r.mid, r.mtype, r.userid, r.uname, r.sex, r.face, r.x, r.y, r.addr);
	}

	public static AccountToken from(UserRegisterResponse r) {
		return build(r.mid, r.mtype, r.userid, r.uname, r.sex, r.face, r.x, r.y, r.addr);
	}

	public static AccountToken from(UserInfoResponse r) {
		return build(r.mid, r.mtype, null, r.uname, r.sex, r.face, r.x, r.y, r.addr);
	}

	public static AccountToken from(UserEditMessResponse r) {
		return build(r.mid, r.mtype, null, r.uname, r.sex, r.face, r.x, r.y, r.addr);
	}

	private static AccountToken build(int mid, String mtype, String userid, String uname, String sex,
			String face, String x, String y, String addr) {
		AccountToken t = new AccountToken();
		t.mid = mid;
		t.mtype = mtype;
		t.userid = userid;
		t.uname = uname;
		t.sex = sex;
		t.face = face;
		t.x = x;
		t.y = y;
		t.addr = addr;
		return t;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getAddr() {
		return addr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mid);
		dest.writeString(mtype);
		dest.writeString(userid);
		dest.writeString(uname);
		dest.writeString(sex);
		dest.writeString(face);
		dest.writeString(x);
		dest.writeString(y);
		dest.writeString(addr);
	}

	public static final Parcelable.Creator<AccountToken> CREATOR = new Parcelable.Creator<AccountToken>() {
		@Override
		public AccountToken createFromParcel(Parcel in) {
			return build(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public AccountToken[] newArray(int size) {
			return new AccountToken[size];
		}
	};
}
