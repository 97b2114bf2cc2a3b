/*
 * Represents a booth as a selectable map item placed at the centre of the outer bounding box that
 * ShapeUtils computes from the shape passed to the constructor. It carries only identity, names
 * and that point. Title, name and principal name all return boothName, and the reference id is
 * boothId. Selection, drawing, hit testing and the list and name lookups return fixed values or do
 * nothing.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.io.Serializable;
import java.util.List;

public class GEBooth implements MapGLSurfaceView.SelectableItem, Serializable {

	private Long boothId;
	private String boothName;
	private String mapName;
	private String mapId;
	/**
	 * Centre point reported by getX and getY; it stays 0,0 when the shape yields no bounding box
	 * or the no-argument constructor is used.
	 */
	private float x, y;

	public GEBooth() { }

	public GEBooth(Long boothId, String mapId, String boothName, String mapName, String shape) {
		this.boothId = boothId;
		this.mapId = mapId;
		this.boothName = boothName;
		this.mapName = mapName;

		// For a box spanning 10 to 30 horizontally and 20 to 40 vertically, the booth point is
		// (20, 30).
		RectF boothBounds = ShapeUtils.getOuterBox(shape);
		if (boothBounds != null) {
			x = boothBounds.centerX();
			y = boothBounds.centerY();
		}
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	@Override
	public void setSelectType(MapGLSurfaceView.SelectableItem.SelectType selectType) {
	}

	@Override
	public MapGLSurfaceView.SelectableItem.ItemType getItemType() {
		return MapGLSurfaceView.SelectableItem.ItemType.BOOTH;
	}

	public String getBoothName() {
		return boothName;
	}

	public void setBoothName(String boothName) {
		this.boothName = boothName;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/**
	 * Returns false for every point.
	 */
	@Override
	public boolean contains(PointF location) {
		return false;
	}

	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String currentMapId) {
		return null;
	}

	@Override
	public List<LnsEntity> getLnsList() {
		return null;
	}

	public List<LnsEntity> getLnsList(String[] dayList) {
		return null;
	}

	@Override
	public String getPrincipalLnsName() {
		return boothName;
	}

	public String getLnsNames(String[] dayList) {
		return null;
	}

	@Override
	public String getTitle() {
		return boothName;
	}

	/**
	 * Always reports the booth as a valid path-finding target.
	 */
	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public MapGLSurfaceView.SelectableItem.SelectType getSelectType() {
		return null;
	}

	@Override
	public void drawFlag(TextureManager textureManager, boolean drawSelected) {

	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public String getName() {
		return boothName;
	}

	@Override
	public String getMapId() {
		return mapId;
	}

	@Override
	public Long getRefId() {
		return boothId;
	}
}
