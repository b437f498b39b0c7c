/*
 * Root of the topic response shown in the sample above. The field name topic matches the top-level
 * key, and each array entry maps to one TtsNewResponseTopic. If the key is absent, the list stays
 * null.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * {"topic":[{"name":"讲故事","list":[{"item":"小熊维尼"},{"item":"祖鲁舞王子"},{"item":"灰太狼"},{"item":"神偷奶爸"},{"item":"干脆面超人"},{
 * "item":"四个小老头儿"}]},{"name":"唱儿歌","list":[{"item":"小白兔白又白"},{"item":"小毛驴"},{"item":"拔萝卜"}]},{"name":"讲笑话",
 * "list":[{"item":"用幽默生活"},{"item":"用和平写诗"},{"item":"用忧伤写歌"}]},{"name":"玩游戏","list":[{"item":"星座"},{"item":"成语接龙"}, {"item":"猜数字"}]}]}
 */

public class TtsNewResponseData {
    private List<TtsNewResponseTopic> topic;

    public List<TtsNewResponseTopic> getTopic() {
        return topic;
    }

    public void setTopic(List<TtsNewResponseTopic> topic) {
        this.topic = topic;
    }

}
