/*
 * Holds one shared registry that maps each player logic interface to its implementation class and
 * hands out instances by interface. initLogicCenter registers eight pairs, and each typed getter
 * casts what the inherited getInstance(Class) returns for its key. A getter therefore only works
 * for an interface registered there. The static getInstance() is a separate method from the
 * inherited one that takes a Class.
 */
package com.huawei.odin.plugable.player.logic;

import com.huawei.odin.plugable.player.logic.api.ILogicBookmark;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayer;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayerChannel;
import com.huawei.odin.plugable.player.logic.api.ILogicPlayerRecord;
import com.huawei.odin.plugable.player.logic.api.ILogicShare;
import com.huawei.odin.plugable.player.logic.api.ILogicSubscribe;
import com.huawei.odin.plugable.player.logic.api.ILogicUserMgr;
import com.huawei.odin.plugable.player.logic.api.IReportPlayLimit;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;

public class PlayerLogicCenter extends BaseLogicCenter
{
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static PlayerLogicCenter instance = new PlayerLogicCenter();

    public static PlayerLogicCenter getInstance()
    {
        return instance;
    }

    private PlayerLogicCenter()
    {

    }

    /**
     * Adding a logic takes a register call here plus a getter below that uses the same interface
     * class as its key.
     */
    @Override
    protected void initLogicCenter()
    {
        register(ILogicPlayer.class, PlayerLogicImpl.class);
        register(ILogicSubscribe.class, SubscribeLogicImpl.class);
        register(ILogicUserMgr.class, UserMgrLogicImpl.class);
        register(ILogicPlayerRecord.class,PlayerRecordImpl.class);
        register(ILogicPlayerChannel.class, PlayerChannelLogicImpl.class);
        register(ILogicShare.class, ShareLogicImpl.class);
        register(ILogicBookmark.class, BookmarkLogicImpl.class);
        register(IReportPlayLimit.class, ReportPlayLimitImpl.class);
    }

    /**
     * Each getter passes its interface as the key and casts the result back to that interface.
     */
    public IReportPlayLimit getReportPlayLimitLogic()
    {
        return (IReportPlayLimit) getInstance(IReportPlayLimit.class);
    }

    public ILogicPlayer getPlayerLogic()
    {
        return (ILogicPlayer) getInstance(ILogicPlayer.class);
    }

    public ILogicSubscribe getSubscribeLogic()
    {
        return (ILogicSubscribe) getInstance(ILogicSubscribe.class);
    }


    public ILogicUserMgr getUserMgrLogic()
    {
        return (ILogicUserMgr) getInstance(ILogicUserMgr.class);
    }

    public ILogicPlayerRecord getPlayerRecordLogic()
    {
        return (ILogicPlayerRecord) getInstance(ILogicPlayerRecord.class);
    }

    /**
     * Keyed by ILogicPlayerChannel, which initLogicCenter maps to PlayerChannelLogicImpl.
     */
    public ILogicPlayerChannel getChannelLogic()
    {
        return (ILogicPlayerChannel) getInstance(ILogicPlayerChannel.class);
    }

    public ILogicShare getShareLogic()
    {
        return (ILogicShare) getInstance(ILogicShare.class);
    }

    /**
     * ILogicBookmark maps to BookmarkLogicImpl in initLogicCenter.
     */
    public ILogicBookmark getBookmarkLogic()
    {
        return (ILogicBookmark) getInstance(ILogicBookmark.class);
    }
}
