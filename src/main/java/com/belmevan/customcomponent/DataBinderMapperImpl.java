/*
 * Maps a single data-binding layout, LayoutIds.layoutCustomEdittext, to its generated binding
 * class, and leaves every other layout to the base-adapters mapper returned by
 * collectDependencies. Both getDataBinder variants turn the global layout id into a local
 * constant, check the root view's tag, and build a LayoutCustomEdittextBinding only when the tag
 * matches the expected string. getLayoutId does the reverse lookup from tag to layout id.
 */
package com.belmevan.customcomponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import databinding.LayoutCustomEdittextBinding;
import resources.LayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {
           private static final int LAYOUT_LAYOUTCUSTOMEDITTEXT = 1;

           /**
            * Maps the global layout id to the local constant, with capacity 1 because one layout
            * is registered. SparseIntArray.get returns 0 for an absent key, which the
            * getDataBinder methods read as a layout this mapper does not handle.
            */
           private static final SparseIntArray layoutIds = new SparseIntArray(1);

           static {
               layoutIds.put(LayoutIds.layoutCustomEdittext, LAYOUT_LAYOUTCUSTOMEDITTEXT);
           }

           @Override
           public List<DataBinderMapper> collectDependencies() {
               // Lists the other mappers consulted for layouts unknown here; in this case only the
               // base adapters mapper.
               List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
               result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
               return result;
           }

           @Override
           public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
               int localizedLayoutId = layoutIds.get(layoutId);
               // A zero lookup result skips the tag checks and returns null rather than throwing.
               if(localizedLayoutId > 0) {
                   final Object tag = view.getTag();
                   if(tag == null) {
                       throw new RuntimeException("view must have a tag");
                   }
                   switch(localizedLayoutId) {
                       case  LAYOUT_LAYOUTCUSTOMEDITTEXT: {
                           if("layout/layout_custom_edittext_0".equals(tag)) {
                               return new LayoutCustomEdittextBinding(bindingComponent, new View[]{view});
                           }
                           throw new IllegalArgumentException("The tag for layout_custom_edittext is invalid. Received: " + tag);
                       }
                   }
               }
               return null;
           }

           @Override
           public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                   int layoutId) {
               // A null or empty array returns null before any lookup, so the views[0] read below
               // cannot go out of bounds.
               if(views == null || views.length == 0) {
                   return null;
               }
               int localizedLayoutId = layoutIds.get(layoutId);
               if(localizedLayoutId > 0) {
                   // Only the first view's tag is checked, but the whole array is handed to the
                   // binding.
                   final Object tag = views[0].getTag();
                   if(tag == null) {
                       throw new RuntimeException("view must have a tag");
                   }
                   switch(localizedLayoutId) {
                       case  LAYOUT_LAYOUTCUSTOMEDITTEXT: {
                           if("layout/layout_custom_edittext_0".equals(tag)) {
                               return new LayoutCustomEdittextBinding(bindingComponent, views);
                           }
                           throw new IllegalArgumentException("The tag for layout_custom_edittext is invalid. Received: " + tag);
                       }
                   }
               }
               return null;
           }

           @Override
           public int getLayoutId(String tag) {
               // Any other tag, including null, yields 0, because equals is called on the literal.
               return "layout/layout_custom_edittext_0".equals(tag) ? LayoutIds.layoutCustomEdittext : 0;
           }

           @Override
           public String convertBrIdToString(int localId) {
               // Only id 0 has a name; every other id yields null.
               return localId == 0 ? "_all" : null;
           }
        }
