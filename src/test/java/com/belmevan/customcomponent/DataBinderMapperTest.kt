/*
 * Checks the custom component's DataBinderMapperImpl. Inflating layout_custom_edittext through
 * DataBindingUtil yields its generated binding. The mapper resolves the layout tag to its id and
 * lists one dependency mapper. getDataBinder refuses unknown layout ids, empty view arrays, and
 * views whose tag is missing or names another layout.
 */
package com.belmevan.customcomponent

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calviro.R
import databinding.LayoutCustomEdittextBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.LayoutIds

/** J51: the custom component's data-binding mapper. */
@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun j51_mapperReturnsTheBindingForItsLayout() {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.layout_custom_edittext, null, false)
        assertTrue(binding is LayoutCustomEdittextBinding)
        assertTrue(binding.root is LinearLayout)
        // getBinding finds the same binding from the root view, so the binding is stored on the
        // view when it is inflated.
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))

        val mapper = DataBinderMapperImpl()
        // Tags have the form layout/<name>_0, and the mapper maps such a tag back to the layout
        // id.
        assertEquals(LayoutIds.layoutCustomEdittext, mapper.getLayoutId("layout/layout_custom_edittext_0"))
        assertEquals(1, mapper.collectDependencies().size)
    }

    @Test
    fun viewsWithoutTheLayoutTagAreRefused() {
        val mapper = DataBinderMapperImpl()
        val view = View(context)
        // A layout id 1000 past the real one, and an empty view array, both give null instead of
        // an error.
        assertNull(mapper.getDataBinder(null, view, R.layout.layout_custom_edittext + 1000))
        assertNull(mapper.getDataBinder(null, arrayOf<View>(), LayoutIds.layoutCustomEdittext))
        // The known id with an untagged view throws a RuntimeException; once the view carries
        // another layout's tag, the error is an IllegalArgumentException.
        assertTrue(runCatching { mapper.getDataBinder(null, view, LayoutIds.layoutCustomEdittext) }.exceptionOrNull() is RuntimeException)
        view.tag = "layout/other_0"
        assertTrue(runCatching { mapper.getDataBinder(null, view, LayoutIds.layoutCustomEdittext) }.exceptionOrNull() is IllegalArgumentException)
    }
}
