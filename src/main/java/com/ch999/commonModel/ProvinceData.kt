/*
 * An empty class with no members or behaviour of its own.
 */
package com.ch999.commonModel

class ProvinceData
