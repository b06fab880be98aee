/*
 * Groups small enums used across the game, along with static helpers that convert some of them to
 * ints or string labels. Dir and PropType each have a pair of methods that turn a value into an
 * int and back. Each reverse method maps any unknown int to a fallback constant, so the pair
 * always returns a value. RewardVideoState values are turned into short text labels by
 * getRewardVideoState.
 */
package com.caldetec.data;

public class MyEnum
{
    public enum UserType
    {
        notConsumeUser,
        commonUser,
        likeConsumeUser,
    }

    public enum DDNAItemUseState
    {
        /** 免费 */
        useFree,
        /** 使用已有道具 */
        useExistingItem,
        /** 用金币买的 */
        useCoin,
        /** 没使用道具 */
        notUse,
    }

    public enum VibrateType {

    }

    public enum GameMode
    {
        normalMode,
        dailyMode,
    }

    public enum PictureType
    {
        level,
        animal,
        festival,
        empty
    }

    public enum PictureBtnState
    {
        gouState,
        useState,
        cantUseState,
        fengState,
        downloadState,
        festivalGouState,
    }

    public enum WordAppear
    {
        empty,
        notAppear,
        hint,
        appear,
    }

    public enum S3RequestType
    {
        error,
        noData,
        haveData,
    }

    public enum PropType
    {
        hint,
        finger,
        fasthint,
        shuffle,
    }

    public enum Dir
    {
        horizontal,
        vertical,
        other,
    }

    /**
     * Only horizontal and vertical get codes (0 and 1); other and null both give -1.
     */
    public static int dirToInt(Dir dir)
    {
        if(dir == Dir.horizontal)
        {
            return 0;
        }
        else if(dir == Dir.vertical)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Reverses dirToInt; any int other than 0 or 1, including -1, comes back as other, so the
     * round trip for other holds.
     */
    public static Dir getDir(int dir)
    {
        if(dir == 0)
        {
            return Dir.horizontal;
        }
        else if(dir == 1)
        {
            return Dir.vertical;
        }
        else
        {
            return Dir.other;
        }
    }

    /**
     * shuffle and a null argument both give 3, since neither matches the first three checks.
     */
    public static int PropTypeToInt(PropType propType)
    {
        if(propType == PropType.hint)
        {
            return 0;
        }
        else if(propType == PropType.finger)
        {
            return 1;
        }
        else if(propType == PropType.fasthint)
        {
            return 2;
        }
        else
        {
            return 3;
        }
    }

    /**
     * Any int outside 0 to 2, negative ones included, becomes shuffle.
     */
    public static PropType getPropType(int propType)
    {
        if(propType == 0)
        {
            return PropType.hint;
        }
        else if(propType == 1)
        {
            return PropType.finger;
        }
        else if(propType == 2)
        {
            return PropType.fasthint;
        }
        else
        {
            return PropType.shuffle;
        }
    }

    public enum RewardVideoState
    {
        LevelPassPanelRewardVideoState,
        RewardPanelRewardVideoState,
        VideoRewardPanelRewardVideoState,
        VideoRewardPanelBrushRewardVideoState,
        VideoGameBoxState,
        VideoGameBoxState3Times,
        VideoExtraWord,
        BoosterVideo,
        VideoLevelRush,
        LightningHint,
        LimitSale,
        EndlessSale,
        LevelVideo,
        SpellingBee,
    }

    /**
     * Each of the 14 states has its own branch, so the text "null" comes back only for a null
     * argument. Two states can share a label, as the two game box states below do.
     */
    public static String getRewardVideoState(RewardVideoState state)
    {
        if(state == RewardVideoState.LevelPassPanelRewardVideoState)
        {
            return "chapter";
        }
        else if(state == RewardVideoState.VideoRewardPanelRewardVideoState)
        {
            return "gift";
        }
        else if(state == RewardVideoState.RewardPanelRewardVideoState)
        {
            return "pinata";
        }
        else if(state == RewardVideoState.VideoGameBoxState)
        {
            // VideoGameBoxState3Times returns this same label, so the label alone cannot tell the
            // two apart.
            return "lighting";
        }
        else if(state == RewardVideoState.VideoGameBoxState3Times)
        {
            return "lighting";
        }
        else if(state == RewardVideoState.VideoRewardPanelBrushRewardVideoState)
        {
            return "brush";
        }
        else if(state == RewardVideoState.VideoExtraWord)
        {
            return "extraWord";
        }
        else if(state == RewardVideoState.BoosterVideo)
        {
            return "boosterVideo";
        }
        else if(state == RewardVideoState.VideoLevelRush)
        {
            return "levelrush";
        }
        else if(state == RewardVideoState.LimitSale)
        {
            return "shopReward";
        }
        else if(state == RewardVideoState.LevelVideo)
        {
            return "endVideo";
        }
        else if(state == RewardVideoState.LightningHint)
        {
            return "levelStart";
        }
        else if(state == RewardVideoState.SpellingBee)
        {
            return "beeReward";
        }
        else if(state == RewardVideoState.EndlessSale)
        {
            return "endlessSale";
        }
        return "null";
    }


}
