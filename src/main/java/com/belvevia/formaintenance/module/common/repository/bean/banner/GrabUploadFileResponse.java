package com.belvevia.formaintenance.module.common.repository.bean.banner;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

/**
 * An uploaded banner image: the address it can be read at.
 */
public class GrabUploadFileResponse extends BaseV1Resp {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
