package com.velvovik.camerameasure;

import android.content.Context;
import android.content.res.TypedArray;

import com.velvovik.faceshapemetercustom.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each face shape name resource ID to the drawable resource ID at the same position in a
 * parallel array.
 */
public final class ResourceIdMapper {

    //Tracked overlay
    FaceShapeOverlay overlay;

    //Resource IDs mapping
    Map<Integer, Integer> resMap;





    /**
     * The map is filled at once from the context's resources; ctx is not kept.
     */
    public ResourceIdMapper(Context ctx, FaceShapeOverlay overlay) {

        this.overlay = overlay;

        //Populate resource maps
        loadResourceMap(ctx);

    }





    /** Loads resources mapping into resMap from resource arrays
     *
     * @param ctx context for the resources
     */
    private void loadResourceMap(Context ctx) {
        //Initialize all resource mappings
        resMap = new HashMap<>();
        TypedArray shapeNamesArray = ctx.getResources().obtainTypedArray(R.array.face_shape_names);
        TypedArray shapeDrawablesArray = ctx.getResources().obtainTypedArray(R.array.face_shape_draw);
        // The loop runs over the names array, so the drawable array needs at least as many
        // entries. A missing ID becomes -1, and a duplicate name keeps the last drawable.
        for(int i = 0; i < shapeNamesArray.length(); i++) {
            resMap.put(
                    shapeNamesArray.getResourceId(i, -1),
                    shapeDrawablesArray.getResourceId(i, -1));
        }
        shapeNamesArray.recycle();
        shapeDrawablesArray.recycle();
    }





}
