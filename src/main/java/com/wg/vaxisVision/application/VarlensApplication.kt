/*
 * Publishes the Application instance in a companion field when the process starts. On the first
 * launch only, it writes default settings and seeds the LUT database. The first-launch flag is
 * read from SharedPreHelper and cleared in the same pass, so later starts skip the whole block.
 */
package com.wg.vaxisVision.application

import android.app.Application
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.utils.SharedPreHelper

class VarlensApplication : Application() {
    companion object {
        /**
         * This stays null until onCreate runs, after which it holds the single Application
         * instance for code without its own Context.
         */
        var context: VarlensApplication? = null

    }

    override fun onCreate() {
        super.onCreate()
        // It is assigned before init, so anything init reaches already sees a non-null context.
        context = this
        init()
    }

    private fun init() {
        val sp = SharedPreHelper()
        // Comparing with true means the block runs only when the flag reads exactly true.
        if (sp.isFirstOpen == true) {
            sp.volumeKeyRec = true
            sp.portraitShoot = true
            sp.recHint = true
            sp.autoUpload = true
            sp.autoPush = true
            // The flag is cleared before any LUT is added, so seeding is not repeated on a later
            // launch even if adding entries fails partway.
            sp.isFirstOpen = false
            sp.autoAdd = false
            val data = ArrayList<LoadLutBean>()
            // The fourteen built-in entries share the same false and 2 arguments and differ only
            // in their name and the two numeric strings.
            data.add(LoadLutBean("ARRI_LogC3", false, 2, "2131165274", "2131165382"))
            data.add(LoadLutBean("ARRI_LogC4", false, 2, "2131165275", "2131165383"))
            data.add(LoadLutBean("BMD Gen 5 Film", false, 2, "2131165279", "2131165384"))
            data.add(LoadLutBean("BMD Pocket 6K Film", false, 2, "2131165280", "2131165385"))
            data.add(LoadLutBean("CanonLog", false, 2, "2131165293", "2131165386"))
            data.add(LoadLutBean("CanonLog2", false, 2, "2131165291", "2131165387"))
            data.add(LoadLutBean("CanonLog3", false, 2, "2131165292", "2131165388"))
            data.add(LoadLutBean("DJI Mavic 3 D-Log", false, 2, "2131165339", "2131165390"))
            data.add(LoadLutBean("DJI_X7_DLOG2", false, 2, "2131165340", "2131165391"))
            data.add(LoadLutBean("DJI_ZENMUSE_X9_DLog", false, 2, "2131165341", "2131165392"))
            data.add(LoadLutBean("RED_FIlmBias_to_BT1886", false, 2, "2131165454", "2131165395"))
            data.add(LoadLutBean("RED_FilmBias", false, 2, "2131165455", "2131165394"))
            data.add(LoadLutBean("Sony_SLog2SGumut", false, 2, "2131165462", "2131165397"))
            data.add(LoadLutBean("Sony_SLog3SGamut3", false, 2, "2131165463", "2131165398"))
            // Entries go into the database one at a time, in list order, through the shared
            // LutDBManager instance.
            for (l in data) {
                LutDBManager.getInstance().addLut(l)
            }
        }
    }

}
