/*
 * Shows map pin bubbles in numbered groups on a MapLabelOverlayLayout. GeoItems are kept per group
 * number in a static map shared by all instances. addGroupBubble and addTourBubble store items,
 * and showBubblePins creates bubble views for stored groups by projecting each item's map position
 * to the screen. updateBubblePins re-projects stored items so existing views follow the map. The
 * projected z becomes the child's order, which the layout uses for hiding and stacking.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.content.Context;

import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.modules.maphdm.views.TourBubbleView;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverlayContainer {
    /**
     * Static, so stored pins outlive this container and are seen by any other instance; keys are
     * group numbers.
     */
    private static Map<Integer, List<GeoItem>> bubbleMap = new HashMap<>();
    private Context context;
    private MapView mapView;
    private MapLabelOverlayLayout mapLabelOverlayLayout;
    private BubbleView.BubbleClickListener bubbleClickListener;

    public OverlayContainer(Context context, MapView mapView, MapLabelOverlayLayout mapLabelOverlayLayout) {
        this.context = context;
        this.mapView = mapView;
        this.mapLabelOverlayLayout = mapLabelOverlayLayout;
    }


    /**
     * Each renderSinglePin call already refreshes the layout, so this does one refresh per item
     * plus one at the end.
     */
    private void renderGroupPins(List<GeoItem> geoItems) {
        if (geoItems != null) {
            for (GeoItem geoItem : geoItems) {
                renderSinglePin(geoItem, 3);
            }
            mapLabelOverlayLayout.updateChildren();
        }
    }

    private void updatePins(List<GeoItem> geoItems, long group) {
        if (geoItems != null) {
            int i = 0;
            Vec3[] points = new Vec3[geoItems.size()];
            for (GeoItem item : geoItems) {
                // Lifts each point to its floor: with a level height of 10, floor 2 gives z 24.
                points[i] = new Vec3((float) item.x, (float) item.y, item.floor * mapView.getLevelHeight() + 4);
                i++;
            }
            // Values read back from points after this call are used as screen x, y and order, and
            // paired with items by list index.
            mapView.projectionPoints(points);
            i = 0;
            for (Vec3 point : points) {
                mapLabelOverlayLayout.updateChild(geoItems.get(i).geoID, group,
                        point.getX(), point.getY(), point.getZ());
                i++;
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }

    /**
     * Creates a new view on each call, so rendering an item that is already shown adds a second
     * child instead of moving the first.
     */
    private void renderSinglePin(GeoItem geoItem, int group) {
        BubbleView bubbleView = new BubbleView(context);
        bubbleView.setBubbleClickListener(bubbleClickListener);
        bubbleView.setItem(geoItem);
        Vec3 point = new Vec3((float) geoItem.x, (float) geoItem.y, geoItem.floor * mapView.getLevelHeight() + 4);
        Vec3 projectionPoint = mapView.projectionPoint(point);
        mapLabelOverlayLayout.addChild(bubbleView, geoItem.geoID, group, projectionPoint.getX(), projectionPoint.getY(), projectionPoint.getZ());
        mapLabelOverlayLayout.updateChildren();
    }

    private void renderTourPins(List<GeoItem> geoItems) {
        if (geoItems != null) {
            for (int i = 0; i < geoItems.size(); i++) {
                // The tour number is the zero-based list index, so the first stop is labelled "0".
                renderTourPin(geoItems.get(i), 8, String.valueOf(i));
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }

    private void renderTourPin(GeoItem geoItem, int group, String poiNumber) {
        // Unlike single pins, tour bubbles get no click listener.
        TourBubbleView bubbleView = new TourBubbleView(context, poiNumber);

        bubbleView.setItem(geoItem);
        Vec3 point = new Vec3((float) geoItem.x, (float) geoItem.y, geoItem.floor * mapView.getLevelHeight() + 4);
        Vec3 projectionPoint = mapView.projectionPoint(point);
        mapLabelOverlayLayout.addChild(bubbleView, geoItem.geoID, group, projectionPoint.getX(), projectionPoint.getY(), projectionPoint.getZ());
        mapLabelOverlayLayout.updateChildren();
    }

    public void clearGroupPins() {
        mapLabelOverlayLayout.removeChildGroup(3);
    }

    public void clearSinglePin() {
        mapLabelOverlayLayout.removeChildGroup(1);
    }

    private void clearRouting() {
        mapLabelOverlayLayout.removeChildGroup(6);
        mapLabelOverlayLayout.removeChildGroup(7);
    }

    private void clearTourPins() {
        mapLabelOverlayLayout.removeChildGroup(8);
    }


    /**
     * Refreshes only groups with stored, non-empty lists. Their views must already exist from
     * showBubblePins, since updateChild ignores unknown ids.
     */
    public void updateBubblePins() {

        if (bubbleMap.containsKey(1) && bubbleMap.get(1).size() > 0) {
            updatePins(bubbleMap.get(1), 1);
        }
        if (bubbleMap.containsKey(3) && bubbleMap.get(3).size() > 0) {
            updatePins(bubbleMap.get(3), 3);
        }
        if (bubbleMap.containsKey(7) && bubbleMap.get(7).size() > 0) {
            updatePins(bubbleMap.get(7), 7);
        }
        if (bubbleMap.containsKey(8) && bubbleMap.get(8).size() > 0) {
            updatePins(bubbleMap.get(8), 8);
        }
        if (bubbleMap.containsKey(6) && bubbleMap.get(6).size() > 0) {
            updatePins(bubbleMap.get(6), 6);
        }

    }

    /**
     * Removes the views of group 3 first, so the list stays hidden until showBubblePins(3) or (5)
     * renders it again. An item whose geoID is already stored is not added twice.
     */
    public void addGroupBubble(GeoItem geoItem) {
        clearGroupPins();

        List<GeoItem> list = bubbleMap.get(3) != null ? bubbleMap.get(3) : new ArrayList<GeoItem>();
        boolean found = false;
        for (GeoItem item : list) {
            if (item.geoID == geoItem.geoID) {
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(geoItem);
        }
        // The put matters only for the first item, when a new list was created; later items change
        // the stored list in place.
        bubbleMap.put(3, list);
    }

    public void addTourBubble(GeoItem geoItem) {
        clearTourPins();
        List<GeoItem> list = bubbleMap.get(8) != null ? bubbleMap.get(8) : new ArrayList<GeoItem>();
        boolean found = false;
        for (GeoItem item : list) {
            if (item.geoID == geoItem.geoID) {
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(geoItem);
        }
        bubbleMap.put(8, list);
    }


    /**
     * Draws only the first stored item under key 1.
     */
    private void renderStoredSinglePin() {
        List<GeoItem> list = bubbleMap.get(1);
        if (list != null && !list.isEmpty()) {
            renderSinglePin(list.get(0), 1);
        }
    }

    /**
     * Group 4 shows the single pin like 1 and 5 shows groups 3, 1 and 8; groups 1, 4 and 5 show the
     * single pin only when an entry is stored under key 1.
     */
    public void showBubblePins(int group) {
        switch (group) {
            case 1:
                renderStoredSinglePin();
                break;
            case 3:
                renderGroupPins(bubbleMap.get(3));
                break;
            case 4:
                renderStoredSinglePin();
                break;
            case 5:
                renderGroupPins(bubbleMap.get(3));
                renderStoredSinglePin();
                renderTourPins(bubbleMap.get(8));
                break;
            case 8:
                renderTourPins(bubbleMap.get(8));
                break;
            default:
                break;
        }
    }

    /**
     * Only case 8 also drops stored items; the other cases remove views alone, so their items come
     * back on the next showBubblePins. Case 4 clears groups 6 and 7, case 2 does nothing, and
     * unlisted groups lose their views by number.
     */
    public void clearBubblesPins(int group) {
        switch (group) {
            case 1:
                clearSinglePin();
                break;
            case 2:
                break;
            case 3:
                clearGroupPins();
                break;
            case 4:
                clearRouting();
                break;
            case 5:
                clearGroupPins();
                clearSinglePin();
                clearTourPins();
                break;
            case 8:
                bubbleMap.remove(8);
                clearTourPins();
                break;
            default:
                mapLabelOverlayLayout.removeChildGroup(group);
                break;
        }
    }

}
