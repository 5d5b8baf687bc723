package com.velsara.modal.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A one-to-one chat channel document in chatChannels, naming its two users. */
public class ChatChannel {
    public List<String> userIds = new ArrayList<>();

    public ChatChannel() {
    }

    public ChatChannel(String currentUserId, String otherUserId) {
        userIds = new ArrayList<>(Arrays.asList(currentUserId, otherUserId));
    }
}
