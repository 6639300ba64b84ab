/*
 * Signs OSS request content locally with the configured access key id and secret through
 * OSSUtils.sign, acting as the credential provider for the OSS client built in AppInitializer.
 */
package app.bootstrap;

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.obvovik.base.AppConfig;

public class OssRequestSigner extends OSSCustomSignerCredentialProvider {

    public OssRequestSigner(AppInitializer appInitializer) {
    }

    @Override
    public String signContent(String content) {
        return OSSUtils.sign(
                AppConfig.aliyunOssAccessKeyId(),
                AppConfig.aliyunOssAccessKeySecret(),
                content);
    }
}
