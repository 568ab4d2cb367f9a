package com.lorrivan.fish

/** The ad network: 1 AdMob, 2 Yandex. */
var adsRegion = 1

/** Interstitials shown so far; LesActivity shows one while it is 0. */
var adsCounter = 0

/** 1 shows the lesson's video button. */
const val SHOW_VIDEO = 1
