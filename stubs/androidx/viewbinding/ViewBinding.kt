/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no registry here serves: the interface that
 * every view binding implements, with the same JVM signature (getRoot).
 */
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
