package com.welnotor.welnotor

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun manifestStartsTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), App.get())
    }
}
