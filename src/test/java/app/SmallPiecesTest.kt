/*
 * Unit tests for small helpers: generic type-argument resolution, MD5 hashing and reader draining,
 * the findCreator lookup, a default-argument extension on a listener interface, and adding views
 * through an Anko context. The nested classes supply the generic hierarchies and a Parcelable with
 * no CREATOR that the tests run against.
 */
package app

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import app.util.HashUtils
import com.ch999.product.view.fragment.ProductDetailFragment
import com.ch999.product.view.fragment.slideContent
import exceptions.TypeResolveException
import org.jetbrains.anko.DelegatingAnkoContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import params.ParamDescriptor
import parcelize.findCreator
import typeresolve.DefaultTypeProvider
import typeresolve.TypeArgumentResolver
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    /**
     * Leaf has no type arguments of its own, so resolving it must climb through Mid to
     * Base<String>.
     */
    open class Base<T>
    open class Mid : Base<String>()
    class Leaf : Mid()
    open class Two<A, B>
    open class One<X> : Two<X, String>()
    class OneInt : One<Int>()
    /**
     * Implements Parcelable but declares no CREATOR, so getDeclaredField fails.
     */
    class NoCreator : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @Test
    fun typeResolving() {
        val provider = DefaultTypeProvider()
        assertEquals(String::class.java, provider.resolveClassType(Leaf::class.java))
        // One<Int> has no second argument; Two<X, String> above it has
        assertEquals(String::class.java, TypeArgumentResolver.resolveTypeArgument(OneInt::class.java, 1))
        // Leaf.superclass.superclass is Base itself, whose superclass Object carries no type
        // argument, so resolution fails.
        assertThrows(TypeResolveException::class.java) { provider.resolveClassType(Leaf::class.java.superclass.superclass) }
        assertEquals(Int::class.java, provider.resolveParam(ParamDescriptor(Int::class.java)))
        assertThrows(TypeResolveException::class.java) { provider.resolveParam(ParamDescriptor(null)) }
    }

    @Test
    fun hashUtils() {
        // The standard MD5 test vector for "abc", as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils().md5("abc"))
        val text = "0123456789".repeat(500)
        assertEquals(text, HashUtils().readAll(StringReader(text)))
    }

    @Test
    fun findCreator() {
        // Bundle declares its own CREATOR, so the very same object comes back.
        assertSame(Bundle.CREATOR, findCreator<Bundle>())
        assertThrows(NoSuchFieldException::class.java) { findCreator<NoCreator>() }
    }

    @Test
    fun slideContent() {
        var call: List<Any>? = null
        val listener = object : ProductDetailFragment.SlideContentListener {
            override fun onSlideContent(position: Int, animate: Boolean, force: Boolean) {
                call = listOf(position, animate, force)
            }
        }
        // Called with only a position, the extension is expected to pass false for animate and
        // force.
        listener.slideContent(3)
        assertEquals(listOf(3, false, false), call)
    }

    @Test
    fun ankoAddsViews() {
        val owner = FrameLayout(RuntimeEnvironment.getApplication())
        val context = DelegatingAnkoContext(owner)
        val first = View(owner.context)
        val second = View(owner.context)
        val params = FrameLayout.LayoutParams(10, 20)
        context.addView(first, null)
        context.addView(second, params)
        // A null view is expected to be skipped, so only two children are added; the second keeps
        // the exact params object.
        context.addView(null, params)
        assertEquals(2, owner.childCount)
        assertSame(first, owner.getChildAt(0))
        assertSame(params, owner.getChildAt(1).layoutParams)
    }
}
