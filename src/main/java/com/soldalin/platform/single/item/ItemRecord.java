/*
 * Carries one catalogue-style record as a serializable response: text fields for naming, tagging,
 * grouping and linking, plus three ints for ordering and versioning. Each is read and written
 * through a plain getter/setter pair with no validation.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

import java.io.Serializable;

public class ItemRecord extends BaseResponse implements Serializable{
	/**
	 * With an explicit stream id, serialized copies stay readable across compatible field changes;
	 * without it, Java would compute the id from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String tag;
	private String label;
	private String note;
	/**
	 * sortOrder, version and revision are plain ints that default to 0; nothing here compares or
	 * increments them.
	 */
	private int sortOrder;
	private String summary;
	private int version;
	private int revision;
	/**
	 * iconUrl and url are kept as raw strings; no parsing or format check happens on set.
	 */
	private String iconUrl;
	private String category;
	private String brand;
	private String region;
	private String url;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return this.category;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrand() {
		return this.brand;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return this.region;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersion() {
		return this.version;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return this.url;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTag() {
		return this.tag;
	}

	public String getNote() {
		return this.note;
	}

	public int getRevision() {
		return this.revision;
	}
}
