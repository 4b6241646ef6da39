package com.garlarex.g526.android.app.local.db.sqlite.entity;

import com.garlarex.g526.android.app.l1l.model.ImageMeta;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Database row for one album, mapped field by field onto the ImageMeta that carries album data in
 * the model.
 */
public class TAlbum implements DbEntity {

	private String gid; // 格式：album-123

	private String title; // 相册标题
	private String subTitle; // 相册副标题
	private Date pubDatetime = new Date(); // 发布日期
	private Integer itemCount; // 项目数量
	/**
	 * 文件总大小
	 */
	private Integer totalSize;

	/**
	 * 封面缩略图路径
	 */
	private String thumbImagePath;

	/**
	 * 原始项目网页
	 */
	private String fromUrl;

	/**
	 * 下载地址
	 */
	private String downloadUrl;

	private Date createTime = new Date(); // 创建时间
	private Integer status; // 状态

	public TAlbum() {
	}

	/**
	 * Field mapping is fixed: the page count is the item count, the size the total size and the
	 * path the cover path; the other fields keep their names.
	 */
	public TAlbum(ImageMeta tag) {
		gid = tag.getGid();
		downloadUrl = tag.getDownloadUrl();
		fromUrl = tag.getFromUrl();
		itemCount = tag.getPageCount();
		pubDatetime = tag.getCreatedAt();
		subTitle = tag.getSubtitle();
		thumbImagePath = tag.getPath();
		title = tag.getTitle();
		totalSize = tag.getSize();
	}

	public TAlbum(String gid) {
		this.gid = gid;
	}

	/**
	 * 统一接口. from/to class
	 */
	public ImageMeta asTagAlbum() {

		ImageMeta tmp = new ImageMeta();
		tmp.setGid(gid);
		tmp.setDownloadUrl(downloadUrl);
		tmp.setFromUrl(fromUrl);
		// The page count and size are only copied when set, so a null count or size leaves the ImageMeta
		// default instead of failing on unboxing.
		if (itemCount != null)
			tmp.setPageCount(itemCount);
		tmp.setCreatedAt(pubDatetime);
		tmp.setSubtitle(subTitle);
		tmp.setPath(thumbImagePath);
		tmp.setTitle(title);
		if (totalSize != null)
			tmp.setSize(totalSize);

		return tmp;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFromUrl() {
		return fromUrl;
	}

	public String getGid() {
		return gid;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	@Override
	public String getPrimaryKey() {
		return "gid";
	}

	public Date getPubDatetime() {
		return pubDatetime;
	}

	/**
	 * A null publish date is not checked before formatting.
	 */
	public String getPubDatetimeString() {
		Date tmp = getPubDatetime();
		SimpleDateFormat dateStringFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateStringFormat.format(tmp);
	}

	public Integer getStatus() {
		return status;
	}

	public String getSubTitle() {
		return subTitle;
	}

	@Override
	public String getTableName() {
		return "t_album";
	}

	public String getThumbImagePath() {
		return thumbImagePath;
	}

	public String getTitle() {
		return title;
	}

	public Integer getTotalSize() {
		return totalSize;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param downloadUrl
	 *            the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public void setPubDatetime(Date pubDatetime) {
		this.pubDatetime = pubDatetime;
	}

	public void setPubDatetimeString(String d) {
		// A null or empty string leaves the current date unchanged; an unparseable one resets it
		// to now.
		if (d != null && d.length() > 0) {
			SimpleDateFormat dateStringFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				setPubDatetime(dateStringFormat.parse(d));
			} catch (ParseException e) {
				setPubDatetime(new Date());
			}
		}
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setThumbImagePath(String thumbImagePath) {
		this.thumbImagePath = thumbImagePath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalSize(Integer totalSize) {
		this.totalSize = totalSize;
	}

}
