package com.dalvonex.a1officecloudmodule.model

/** One "more options" tile of the share screen: its title and icon. */
class MoreOptionModel(val title: String, val drawable: Int)
