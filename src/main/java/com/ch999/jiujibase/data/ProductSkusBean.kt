/*
 * An empty class; it declares no fields or methods.
 */
package com.ch999.jiujibase.data

class ProductSkusBean
