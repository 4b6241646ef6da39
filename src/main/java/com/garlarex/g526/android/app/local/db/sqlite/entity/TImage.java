/*
 * Database row for one downloaded image in table t_image, keyed on the gid column. It can be built
 * from an ImageSource, through its item, from an ImageItem, or from raw values; the other
 * constructors chain to the four-argument one.
 */
package com.garlarex.g526.android.app.local.db.sqlite.entity;

import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.l1l.model.ImageSource;

import java.util.Date;

public class TImage implements DbEntity {

	private String gid; // 主键id
	private String title; // 标题
	private String img_url; // 图片地址
	private String from_url; // 网页地址，原始来源
	private int status = 0; // 状态
	/**
	 * Set only by the four-argument constructor and the constructors that chain to it, so rows
	 * built from a gid alone keep it null until setCreate_time.
	 */
	private Date create_time;

	public TImage() {
	}

	public TImage(ImageSource imageSource) {
		this(imageSource.getItem());
	}

	public TImage(ImageItem item) {
		// Maps the item's id to gid, its url to img_url and its from value to from_url.
		this(item.getId(), item.getTitle(), item.getUrl(), item.getFrom());
	}

	public TImage(String gid) {
		this.gid = gid;
	}

	/**
	 * Builds a key-and-status row without title, URLs or create time.
	 */
	public TImage(String gid, int status) {
		this.gid = gid;
		this.status = status;
	}

	public TImage(String gid, String title, String imgUrl, String fromUrl) {
		this.gid = gid;
		this.title = title;
		this.img_url = imgUrl;
		this.from_url = fromUrl;
		this.create_time = new Date();
	}

	public Date getCreate_time() {
		return create_time;
	}

	public String getFrom_url() {
		return from_url;
	}

	public String getGid() {
		return gid;
	}

	public String getImg_url() {
		return img_url;
	}

	@Override
	public String getPrimaryKey() {
		return "gid";
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getTableName() {
		return "t_image";
	}

	public String getTitle() {
		return title;
	}

	public void setCreate_time(Date createTime) {
		this.create_time = createTime;
	}

	public void setFrom_url(String fromUrl) {
		this.from_url = fromUrl;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setImg_url(String imgUrl) {
		this.img_url = imgUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
