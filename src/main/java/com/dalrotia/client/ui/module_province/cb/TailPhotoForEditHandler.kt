/*
 * Function object usable wherever an (ArticleResponse) -> Unit callback is expected.
 */
package com.dalrotia.client.ui.module_province.cb

import com.hnrb.guanhuaiclient.entity.ArticleResponse

class TailPhotoForEditHandler: (ArticleResponse)-> Unit{
    override fun invoke(it: ArticleResponse) {

    }
}
