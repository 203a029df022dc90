// Stand-in for com.scorpio.mylib's StringTools, which can't be had: only isEmpty.
package com.scorpio.mylib.Tools

object StringTools {
    fun isEmpty(str: String?): Boolean = str == null || str == ""
}
