/*
 * Serializable holder for a paged user response: a result code and message, paging counters, the
 * user's uid, nickname, large logo and signature, and an untyped list of entries. The fields are
 * public and also have plain getters and setters, which read and write the same fields with no
 * checks or copying, so either style of access sees the same state.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class UserResponse implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 7471670307935135517L;
	public int ret;
	public int pageId;
	public int pageSize;
	public int totalCount;
	public int maxPageId;
	public int uid;
	public String nickname;
	public String largeLogo;
	public String personalSignature;
	public String msg;
	/**
	 * A raw List with no element type, so callers must cast the entries themselves.
	 */
	public List list;

	public String getLargeLogo() {
		return largeLogo;
	}

	public List getList() {
		return list;
	}

	public int getMaxPageId() {
		return maxPageId;
	}

	public String getMsg() {
		return msg;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPageId() {
		return pageId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}

	public int getRet() {
		return ret;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUid() {
		return uid;
	}

	public void setLargeLogo(String largeLogo) {
		this.largeLogo = largeLogo;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void setMaxPageId(int maxPageId) {
		this.maxPageId = maxPageId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
